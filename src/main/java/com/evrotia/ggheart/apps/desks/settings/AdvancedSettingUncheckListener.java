/*
 * Dialog click handler that unchecks the activity's transparentStatusbarPref on any click, without
 * dismissing the dialog itself.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class AdvancedSettingUncheckListener implements DialogInterface.OnClickListener {
	
	final AdvancedSettingActivity activity;
	
	AdvancedSettingUncheckListener(AdvancedSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.transparentStatusbarPref.setChecked(false);				
	}
}

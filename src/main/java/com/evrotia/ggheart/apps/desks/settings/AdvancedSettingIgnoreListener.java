/*
 * Dialog click handler with an empty body, so a click triggers nothing beyond the dialog's own
 * behaviour.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class AdvancedSettingIgnoreListener implements DialogInterface.OnClickListener {
	
	final AdvancedSettingActivity activity;
	
	AdvancedSettingIgnoreListener(AdvancedSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}

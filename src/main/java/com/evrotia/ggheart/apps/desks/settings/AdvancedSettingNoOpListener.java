/*
 * Dialog click listener that reacts to no click; any closing that happens comes from the dialog
 * itself.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class AdvancedSettingNoOpListener implements DialogInterface.OnClickListener {
	
	final AdvancedSettingActivity activity;
	
	AdvancedSettingNoOpListener(AdvancedSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// do absolutely nothing
	}
}

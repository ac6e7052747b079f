/*
 * Dialog click handler whose only action is to dismiss the dialog, whichever button or item was
 * clicked.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class AdvancedSettingCloseListener implements DialogInterface.OnClickListener {
		
	final AdvancedSettingActivity activity;
	
	AdvancedSettingCloseListener(AdvancedSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

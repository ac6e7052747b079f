/*
 * Dialog click handler whose only action is to dismiss the dialog, for any button or item index.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class AdvancedSettingDismissListener implements DialogInterface.OnClickListener {
	
	final AdvancedSettingActivity activity;
	
	AdvancedSettingDismissListener(AdvancedSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

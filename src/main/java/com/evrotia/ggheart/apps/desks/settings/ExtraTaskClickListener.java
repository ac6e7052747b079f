/*
 * Dialog click handler that starts a ResetDefaultDataTask for the activity on any click, whichever
 * button was pressed.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class ExtraTaskClickListener implements DialogInterface.OnClickListener {
	
	final BackUpSettingActivity activity;
	
	ExtraTaskClickListener(BackUpSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		new ResetDefaultDataTask(activity).execute();
	}
}

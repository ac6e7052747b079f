/*
 * Dialog click handler that dismisses the dialog, then passes the clicked button or item index to
 * the activity's showRestartDialog, together with the context and preferences given at
 * construction.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class AdvancedSettingApplyListener implements DialogInterface.OnClickListener {
	
	final AdvancedSettingActivity activity;
	final Context context;
	final SharedPreferences preferences;
	
	AdvancedSettingApplyListener(AdvancedSettingActivity activity, Context context,
			SharedPreferences preferences) {
		this.activity = activity;
		this.context = context;
		this.preferences = preferences;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// which reaches showRestartDialog unchanged, so the activity decides what each index
		// means.
		activity.showRestartDialog(context, preferences, which);
	}
}

/*
 * Alert dialog whose back key resets the transition preference value and summary to the grid model
 * of the stored size, then dismisses the activity's transition dialog.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.AlertDialog;
import android.content.Context;

class DisplaySettingDialog extends AlertDialog {
	final DisplaySettingActivity activity;
	DisplaySettingDialog(DisplaySettingActivity father, Context context) {
		super(context);
		activity = father;
	}
	@Override
	public void onBackPressed() {
		activity.transitionPref.setValue(String
				.valueOf(activity.gridModelFromSize(activity.gridWidth, activity.gridHeight)));
		activity.transitionPref.setSummary(activity.transitionPref.getEntry());
		activity.transitionDialog.dismiss();
	}
}

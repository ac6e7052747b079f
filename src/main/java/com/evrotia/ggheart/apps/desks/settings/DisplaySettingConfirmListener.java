/*
 * Confirm-button handler for the grid size dialog: it writes the two seek bar values back to the
 * activity and to the saved general settings, then refreshes the list preference.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

import com.evrotia.ggheart.launcher.GOLauncherApp;

class DisplaySettingConfirmListener implements DialogInterface.OnClickListener {
	final DisplaySettingActivity activity;
	DisplaySettingConfirmListener(DisplaySettingActivity father) {
		activity = father;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Get and apply the value when you clicked on "Ok"
		if (activity.gridWidth != activity.rowsSeekBar.getProgress()
				|| activity.gridHeight != activity.colsSeekBar.getProgress()) {
			// Saving happens only when either seek bar differs from the stored size; the width
			// then goes to scrollSpeed and the height to backSpeed before the shared info is
			// persisted.
			activity.gridWidth = activity.rowsSeekBar.getProgress();
			activity.gridHeight = activity.colsSeekBar.getProgress();
			activity.gridInfo.scrollSpeed = activity.gridWidth;
			activity.gridInfo.backSpeed = activity.gridHeight;
			GOLauncherApp.getSettingsManager().setGeneralInfo(activity.gridInfo);
		}
		// Runs on every click, even with no change, so the preference always reflects the current
		// size.
		activity.setListPreferenceValue(activity.transitionPref, String
				.valueOf(activity.gridModelFromSize(activity.gridWidth, activity.gridHeight)));
	}
}

/*
 * Confirm handler of the custom-size dialog. It turns both seek bars into row and column counts,
 * passes them to updateGridSize with the shared gridInfo, and closes the dialog.
 */
package com.evrotia.ggheart.components;

import android.content.DialogInterface;

class ScreenRowsColsSizeConfirmListener implements DialogInterface.OnClickListener {
	final ScreenRowsColsListPreference preference;

	ScreenRowsColsSizeConfirmListener(ScreenRowsColsListPreference screenrowscolslistpreference) {
		this.preference = screenrowscolslistpreference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// seek bar progress 0 stands for 3 rows/cols
		preference.rows = preference.rowsSeekBar.getProgress() + 3;
		// Example: a progress of 2 gives 5 columns.
		preference.cols = preference.colsSeekBar.getProgress() + 3;

		preference.updateGridSize(preference.rows, preference.cols, preference.gridInfo);
		// Computed again from the seek bars, so it passes the same counts as the call above.
		preference.updateGridSize(preference.rowsSeekBar.getProgress() + 3,
				preference.colsSeekBar.getProgress() + 3, preference.gridInfo);
		dialog.dismiss();
	}
}

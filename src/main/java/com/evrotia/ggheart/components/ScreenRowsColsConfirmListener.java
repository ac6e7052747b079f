/*
 * Positive-button handler of the grid-size preference dialog. It commits the pending index, rows
 * and cols as the saved state, then persists and labels the choice. A preset index from 0 to 2
 * stores its entry value, parsed as one number used for both rows and columns. Index 3 keeps the
 * size chosen in the custom dialog and rebuilds the fourth entry's label to show it.
 */
package com.evrotia.ggheart.components;

import android.content.DialogInterface;

import go.launcher.theme.KissMe.R;

class ScreenRowsColsConfirmListener implements DialogInterface.OnClickListener {
	final ScreenRowsColsListPreference preference;

	ScreenRowsColsConfirmListener(ScreenRowsColsListPreference screenrowscolslistpreference) {
		this.preference = screenrowscolslistpreference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// These copies make the pending choices the baseline that later reverts return to.
		preference.adaptiveEnabled = preference.adaptiveCheckBox.isChecked();
		preference.savedIndex = preference.selectedIndex;
		preference.originalRows = preference.rows;
		preference.originalCols = preference.cols;

		// indexes 0-2 are the preset grids, 3 is the custom (DIY) grid
		if (preference.savedIndex >= 0 && preference.savedIndex < 3) {
			preference.setSummary(preference.entryLabels[preference.savedIndex]);
			preference.persistString(preference.entryValues[preference.savedIndex].toString());
			preference.callChangeListener(preference.entryValues[preference.savedIndex]);
			preference.entryLabels = preference.getEntries();

			// An entry value of "4" would give a grid of 4 rows and 4 columns.
			int size = Integer.parseInt(preference.entryValues[preference.savedIndex].toString());
			preference.gridInfo.setGridRow(size);
			preference.gridInfo.setGridColumn(size);

			// Read back from gridInfo so that the saved size matches what the setters stored.
			preference.originalRows = preference.gridInfo.getGridRow();
			preference.originalCols = preference.gridInfo.getGridColumn();
		} else if (preference.savedIndex == 3) {
			// originalRows and originalCols were just copied from rows and cols, so this applies
			// the size from the custom dialog.
			preference.gridInfo.gridRow = preference.originalRows;
			preference.gridInfo.gridColumn = preference.originalCols;
			preference.persistString(preference.entryValues[preference.savedIndex].toString());

			String[] labels = preference.context.getResources().getStringArray(
					R.array.screen_rows_cols_title);
			String diyTitle = preference.context.getString(R.string.screen_grid_diy) + "("
					+ preference.gridInfo.gridRow + "\u00d7" + preference.gridInfo.gridColumn + ")";
			preference.setValue(preference.entryValues[preference.savedIndex].toString());
			// The three preset labels come from resources; only the fourth is rebuilt with the
			// current size.
			preference.setEntries(new CharSequence[] { labels[0], labels[1], labels[2], diyTitle });
			preference.entryLabels = preference.getEntries();

			diyTitle = preference.context.getString(R.string.screen_grid_diy) + "("
					+ preference.gridInfo.gridRow + "\u00d7" + preference.gridInfo.gridColumn + ")";
			// Example: 5 rows and 6 columns give the custom label followed by "(5×6)".
			preference.setSummary(diyTitle);
		}
		// Any other index, such as -1, only updates the saved fields before the dialog closes.
		dialog.dismiss();
	}
}

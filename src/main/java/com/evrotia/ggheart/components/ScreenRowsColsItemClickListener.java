/*
 * List click handler for the grid dialog. It records the tapped row as the pending selection and
 * opens the custom-size dialog for index 3; nothing is saved until confirm.
 */
package com.evrotia.ggheart.components;

import android.content.DialogInterface;

class ScreenRowsColsItemClickListener implements DialogInterface.OnClickListener {
	final ScreenRowsColsListPreference preference;

	ScreenRowsColsItemClickListener(ScreenRowsColsListPreference screenrowscolslistpreference) {
		this.preference = screenrowscolslistpreference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.preference.selectedIndex = which;
		// index 3 is the custom (DIY) grid
		if (preference.selectedIndex == 3) {
			preference.showDiyDialog();
		}
	}
}

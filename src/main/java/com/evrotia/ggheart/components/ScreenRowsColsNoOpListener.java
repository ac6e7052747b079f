/*
 * Dialog click listener for the grid preference that ignores the click, leaving any dismissal to
 * the dialog itself.
 */
package com.evrotia.ggheart.components;

import android.content.DialogInterface;

class ScreenRowsColsNoOpListener implements DialogInterface.OnClickListener {
	final ScreenRowsColsListPreference preference;

	ScreenRowsColsNoOpListener(ScreenRowsColsListPreference screenrowscolslistpreference) {
		this.preference = screenrowscolslistpreference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

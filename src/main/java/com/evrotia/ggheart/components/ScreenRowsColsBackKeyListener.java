/*
 * Dialog key listener that calls revertGridChanges on the preference for any Back key event. It
 * then returns false, so the dialog still handles the key itself.
 */
package com.evrotia.ggheart.components;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ScreenRowsColsBackKeyListener implements DialogInterface.OnKeyListener {
	final ScreenRowsColsListPreference preference;

	ScreenRowsColsBackKeyListener(ScreenRowsColsListPreference screenrowscolslistpreference) {
		this.preference = screenrowscolslistpreference;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// The action is not checked, so both the down and the up event of one Back press call
		// revertGridChanges.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.preference.revertGridChanges();
		}
		return false;
	}
}

/*
 * Dialog key listener that reverts pending grid changes on the preference when Back is reported,
 * and returns false so normal key handling continues.
 */
package com.evrotia.ggheart.components;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ScreenRowsColsCancelKeyListener implements DialogInterface.OnKeyListener {
	final ScreenRowsColsListPreference preference;

	ScreenRowsColsCancelKeyListener(ScreenRowsColsListPreference screenrowscolslistpreference) {
		this.preference = screenrowscolslistpreference;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Runs for each Back event whatever its action, which includes both key-down and key-up.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.preference.revertGridChanges();
		}
		return false;
	}
}

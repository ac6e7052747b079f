/*
 * Click listener that, on any click, calls confirmExit on its ForegroundDialog, ignoring the
 * clicked view.
 */
package com.evrotia.ggheart.data;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
	final ForegroundDialog dialog;

	DialogConfirmListener(ForegroundDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.confirmExit();
	}
}

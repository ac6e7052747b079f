/*
 * Click listener that, on any click, asks its ForegroundDialog to close through closeDialog,
 * ignoring the view.
 */
package com.evrotia.ggheart.data;

import android.view.View;

class DialogCloseListener implements View.OnClickListener {
	final ForegroundDialog dialog;

	DialogCloseListener(ForegroundDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.closeDialog();
	}
}

/*
 * Runs when the store download dialog is dismissed: it sets StoreLauncher's dialogShowing flag
 * back to true and calls releaseAll on the dialog it was built with.
 */
package com.evrotia.ggheart.launcher;

import android.content.DialogInterface;

import com.evrotia.ggheart.components.TypefaceAwareDialog;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	final TypefaceAwareDialog dialog;

	DialogDismissListener(TypefaceAwareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		StoreLauncher.dialogShowing = true;
		this.dialog.releaseAll();
	}
}

/*
 * Confirm button of the uninstall dialog. It dismisses the dialog first and then calls the
 * container's onUninstallClick, so that method runs after the dialog has closed.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.DialogInterface;

/**
 * The user confirmed the uninstall.
 */
class PositiveClickListener implements DialogInterface.OnClickListener {
	final AppsUninstallContainer container;

	PositiveClickListener(AppsUninstallContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		container.onUninstallClick();
	}
}

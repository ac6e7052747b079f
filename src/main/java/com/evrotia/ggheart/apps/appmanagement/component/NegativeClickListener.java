/*
 * Dismisses the uninstall dialog and does nothing more, since no call reaches the container it
 * holds, so no uninstall is started from this button.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.DialogInterface;

/**
 * The user declined the uninstall; the checks stay.
 */
class NegativeClickListener implements DialogInterface.OnClickListener {
	final AppsUninstallContainer container;

	NegativeClickListener(AppsUninstallContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

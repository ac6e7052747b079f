/*
 * Hands the click straight to the uninstall container, which shows its confirmation dialog; the
 * listener keeps no state of its own.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.view.View;

class AppsUninstallConfirmListener implements View.OnClickListener {
	final AppsUninstallContainer container;

	AppsUninstallConfirmListener(AppsUninstallContainer container) {
		this.container = container;
	}

	public void onClick(View v) {
		container.showConfirmDialog();
	}
}

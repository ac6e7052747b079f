/*
 * Applies the uninstall container's current selection state when clicked; all the work happens in
 * the container's applySelectState.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.view.View;

class AppsUninstallSubmitListener implements View.OnClickListener {
	final AppsUninstallContainer container;

	AppsUninstallSubmitListener(AppsUninstallContainer container) {
		this.container = container;
	}

	public void onClick(View v) {
		container.applySelectState();
	}
}

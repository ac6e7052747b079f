/*
 * Unchecks every app in the uninstall container's view, then asks the container to post a refresh
 * so the change shows.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.view.View;

class AppsUninstallCancelListener implements View.OnClickListener {
	final AppsUninstallContainer container;

	AppsUninstallCancelListener(AppsUninstallContainer container) {
		this.container = container;
	}

	public void onClick(View v) {
		container.appsView.setAllChecked(false);
		container.postRefresh();
	}
}

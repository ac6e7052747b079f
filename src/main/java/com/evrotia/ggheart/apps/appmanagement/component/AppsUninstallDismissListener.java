/*
 * Unchecks all apps in the uninstall container's view and posts a refresh, doing exactly what the
 * cancel listener does.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.view.View;

class AppsUninstallDismissListener implements View.OnClickListener {
	final AppsUninstallContainer container;

	AppsUninstallDismissListener(AppsUninstallContainer container) {
		this.container = container;
	}

	public void onClick(View v) {
		container.appsView.setAllChecked(false);
		container.postRefresh();
	}
}

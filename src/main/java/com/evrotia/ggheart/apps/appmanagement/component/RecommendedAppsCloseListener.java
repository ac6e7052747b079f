/*
 * On click, hides the refresh button if it is visible and starts loading the recommended apps
 * again through the container's loadApps.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.view.View;

class RecommendedAppsCloseListener implements View.OnClickListener {
	final RecommendedAppsContainer container;

	RecommendedAppsCloseListener(RecommendedAppsContainer container) {
		this.container = container;
	}

	public void onClick(View v) {
		if (container.refreshButton.getVisibility() == View.VISIBLE) {
			container.refreshButton.setVisibility(View.GONE);
		}

		container.loadApps();
	}
}

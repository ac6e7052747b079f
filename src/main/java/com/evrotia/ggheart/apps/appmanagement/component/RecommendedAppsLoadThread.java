/*
 * Loads the recommended app groups off the UI thread into the container's appGroups. Only when the
 * load returns a result does it send message 0 to the handler and call downloadPending.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import com.evrotia.ggheart.apps.appmanagement.loader.AppListLoader;

class RecommendedAppsLoadThread extends Thread {
	final RecommendedAppsContainer container;

	RecommendedAppsLoadThread(RecommendedAppsContainer container) {
		this.container = container;
	}

	public void run() {
		super.run();

		AppListLoader loader = new AppListLoader(container.context
				.getApplicationContext());
		container.appGroups = loader.load();

		if (container.appGroups != null) {
			container.handler.sendEmptyMessage(0);
			container.downloadPending();
		}
	}
}

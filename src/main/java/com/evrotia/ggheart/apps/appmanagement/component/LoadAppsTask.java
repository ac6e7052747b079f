package com.evrotia.ggheart.apps.appmanagement.component;

import android.os.AsyncTask;

/**
 * Reloads the uninstall list's apps off the UI thread.
 */
class LoadAppsTask extends AsyncTask<Void, Void, Void> {
	final AppsUninstallContainer container;

	LoadAppsTask(AppsUninstallContainer container) {
		this.container = container;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (container.appsView != null) {
			container.appsView.setApps(null);
		}
		return null;
	}

}

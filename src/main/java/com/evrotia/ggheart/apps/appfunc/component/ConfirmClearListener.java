/*
 * Handles the positive button of RecentAppsPanel's confirm dialog by refreshing the recent-app
 * manager; cancelling calls nothing.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.content.DialogInterface;

import com.evrotia.ggheart.data.DataManager;

class ConfirmClearListener implements DialogInterface.OnClickListener {
	final RecentAppsPanel	owner;

	ConfirmClearListener(RecentAppsPanel recentAppsPanel) {
		owner = recentAppsPanel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DataManager.getInstance().getRecentAppManager().refresh();
	}

}

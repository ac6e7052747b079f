/*
 * Applies loader results on the container's handler thread. Message 0 shows the loaded groups, or
 * flags a network error when the adapter, groups or list view is missing. Message 1 only redraws
 * the list.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RecommendedAppsHandler extends Handler {
	final RecommendedAppsContainer container;

	RecommendedAppsHandler(RecommendedAppsContainer container) {
		this.container = container;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0 :
				// Tips are cleared whether the load produced data or not.
				container.errorTips.clear();
				if (container.adapter == null || container.appGroups == null
						|| container.listView == null) {
					container.setNetworkError(true);
				} else {
					if (container.listView.getVisibility() == View.GONE) {
						container.listView.setVisibility(View.VISIBLE);
					}
					if (container.refreshButton.getVisibility() == View.VISIBLE) {
						container.refreshButton.setVisibility(View.GONE);
					}
					// The list is made visible and the refresh button hidden before the new groups
					// are handed to the adapter.
					container.adapter.setGroups(container.appGroups);
					container.adapter.notifyDataSetChanged();
				}
				break;
			case 1 :
				if (container.adapter != null) {
					container.adapter.notifyDataSetChanged();
				}
				break;
			default :
				break;
		}

		super.handleMessage(msg);
	}
}

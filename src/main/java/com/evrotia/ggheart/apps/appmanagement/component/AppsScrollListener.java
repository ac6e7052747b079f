package com.evrotia.ggheart.apps.appmanagement.component;

import android.widget.AbsListView;

/**
 * Keeps the pinned group header of the installed-apps list in step with the scrolling.
 */
class AppsScrollListener implements AbsListView.OnScrollListener {
	final MyAppsView listView;

	AppsScrollListener(MyAppsView listView) {
		this.listView = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		listView.configureHeaderView(firstVisibleItem);
	}
}

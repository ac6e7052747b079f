package com.evrotia.ggheart.appgame.appcenter.component;

import android.widget.AbsListView;

/**
 * Keeps the pinned group header of the installed-apps list in step with the scrolling.
 */
class IndicatorEntry implements AbsListView.OnScrollListener {
	final MyAppsView listView;

	IndicatorEntry(MyAppsView listView) {
		this.listView = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		listView.updatePinnedHeader(firstVisibleItem);
	}
}

/*
 * Requests the next page of a SortListView when scrolling stops at the bottom of the list. This
 * happens only while pages remain, no load is running and a request url is set.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.widget.AbsListView;

/**
 * 
 * ListView滚动事件回调
 *
 */
class SortListScrollListener implements AbsListView.OnScrollListener {

	private final SortListView sortListView;

	/**
	 * First visible position at the previous idle stop, used to skip stops reached by scrolling
	 * upward.
	 */
	private int lastFirstVisible;

	SortListScrollListener(SortListView sortListView) {
		this.sortListView = sortListView;
		lastFirstVisible = 0;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (null != sortListView.listView) {
			switch (scrollState) {
			// 当不滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// 判断是否滚动到底部
				if (sortListView.currentPage < sortListView.totalPage && sortListView.loading == false) {
					int visible = view.getFirstVisiblePosition();
					// Stopping higher up than last time only records the position and never loads.
					if (visible < lastFirstVisible) {
						lastFirstVisible = visible;
					} else {
						lastFirstVisible = visible;
						// Example: first visible 10 with 6 children on screen and 16 rows in total
						// gives 16 ≥ 16, so the next page is requested.
						if (view.getFirstVisiblePosition() + view.getChildCount() >= view
								.getCount() && sortListView.requestUrl != null) {
							sortListView.loadNextPage();
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

}

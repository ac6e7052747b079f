/*
 * Loads the next page of the current grid in a ThemesGridDataView when scrolling stops at the
 * bottom. This happens only if the grid has more data and is not already loading. The page url
 * comes from the ItemDetailInfo at currentIndex in sortItems, so sortItems must hold an entry at
 * that index.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.widget.AbsListView;

import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;

/**
 * 
 * 设置商店滑动事件监听
 *
 */
class ThemesGridScrollListener implements AbsListView.OnScrollListener {
	private final ThemesGridDataView themesGridView;

	/**
	 * First visible position at the previous idle stop; stopping higher than that only updates it
	 * and never loads.
	 */
	private int lastFirstVisible;

	ThemesGridScrollListener(ThemesGridDataView themesGridView) {
		this.themesGridView = themesGridView;
		lastFirstVisible = 0;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (themesGridView.currentGridView != null) {
			switch (scrollState) {
			// 当不滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// 判断是否滚动到底部
				if (themesGridView.currentGridView.hasMore()
						&& !themesGridView.currentGridView.isLoading()) {
					int visible = view.getFirstVisiblePosition();
					if (visible < lastFirstVisible) {
						lastFirstVisible = visible;
					} else {
						lastFirstVisible = visible;
						// Example: first visible 20, 8 children and 28 items gives 28 ≥ 28, which
						// triggers the load.
						if (view.getFirstVisiblePosition() + view.getChildCount() >= view
								.getCount()) {
							// The selected tab's getScreenshotUrl is passed to loadNextPage; a
							// null entry skips the load.
							ItemDetailInfo itemDetailInfo = (ItemDetailInfo) themesGridView.sortItems
									.get(themesGridView.currentIndex);
							if (null != itemDetailInfo) {
								themesGridView.currentGridView.loadNextPage(itemDetailInfo
										.getScreenshotUrl());
							}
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

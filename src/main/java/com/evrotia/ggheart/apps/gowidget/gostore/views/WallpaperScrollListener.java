/*
 * Scroll listener that loads the next page of the current wallpaper grid when scrolling stops with
 * the end of the list on screen, the grid has more pages and no request is running. It remembers
 * the first visible position from the previous idle stop and ignores stops reached by scrolling
 * up, which only update that position.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.widget.AbsListView;

import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;

/**
 * 壁纸列表滚动监听器
 */
class WallpaperScrollListener implements AbsListView.OnScrollListener {
	final WallpaperDataView owner;
	private int lastFirstVisibleItem;

	WallpaperScrollListener(WallpaperDataView view) {
		super();
		owner = view;
		lastFirstVisibleItem = 0;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (owner.currentGrid != null) {
			switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE :
					// 正向滚动，处理是否加载更多数据
					if (!owner.currentGrid.hasMorePages()
							|| owner.currentGrid.isRequesting()) {
						return;
					}
					int firstVisibleItem = view.getFirstVisiblePosition();
					if (firstVisibleItem < lastFirstVisibleItem) {
						lastFirstVisibleItem = firstVisibleItem;
						return;
					}
					lastFirstVisibleItem = firstVisibleItem;
					// For example, first visible 20 plus 8 children gives 28; if the list reports
					// 28 rows, the next page is requested.
					int count = firstVisibleItem + view.getChildCount();
					if (count >= view.getCount()) {
						// The request argument comes from getScreenshotUrl of the current tab's
						// entry in sortItems, and a null entry skips loading.
						ItemDetailInfo info = (ItemDetailInfo) owner.sortItems
								.get(owner.currentTab);
						if (info != null) {
							owner.currentGrid.loadNextPage(info
									.getScreenshotUrl());
						}
					}
					break;
			}

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			 int visibleItemCount, int totalItemCount) {
		return;
	}
}

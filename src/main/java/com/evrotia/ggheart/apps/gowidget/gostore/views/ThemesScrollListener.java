/*
 * Asks the data view's loader for the next page when scrolling stops with the list's end in view,
 * provided more pages exist and no load is running. The first visible position from the previous
 * idle stop is remembered, so a stop after scrolling upward never starts a load. The loader
 * receives the screenshot URL of the item at the data view's lastItemIndex.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;

class ThemesScrollListener implements OnScrollListener {
	private int lastFirstPosition;
	final ThemesListDataView dataView;

	ThemesScrollListener(ThemesListDataView dataView) {
		this.dataView = dataView;
		lastFirstPosition = 0;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (dataView.loader != null) {
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_FLING:
				break;
			case OnScrollListener.SCROLL_STATE_IDLE:
				if (dataView.loader.hasMorePages() && !dataView.loader.isLoading()) {
					int currentFirstPosition = view.getFirstVisiblePosition();
					// The list has moved back toward the top since the last stop, so no load is
					// started.
					if (currentFirstPosition < lastFirstPosition) {
						lastFirstPosition = currentFirstPosition;
						return;
					}
					lastFirstPosition = currentFirstPosition;
					// Example: a first position of 10 with 6 children against a count of 16 gives
					// 16 >= 16, so the bottom is visible and the next page is requested.
					if (currentFirstPosition + view.getChildCount() >= view
							.getCount()) {
						ItemDetailInfo item = (ItemDetailInfo) dataView.items.get(dataView.lastItemIndex);
						if (item != null) {
							dataView.loader.loadNextPage(item.getScreenshotUrl());
						}
					}
				}

				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}

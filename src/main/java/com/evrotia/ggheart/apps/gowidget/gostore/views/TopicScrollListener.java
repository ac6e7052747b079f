/*
 * Scroll listener that asks the owning TopicView's loader for the next page when scrolling stops
 * with the list's last row on screen. It does so only while the loader has pages left and is not
 * already loading. It remembers the first visible position from the previous idle stop, so a stop
 * reached by scrolling back up triggers no load.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.widget.AbsListView;

/**
 * 主题列表滚动监听器
 */
class TopicScrollListener implements AbsListView.OnScrollListener {
	final TopicView topicView;
	private int lastFirstVisibleItem;

	TopicScrollListener(TopicView view) {
		super();
		topicView = view;
		lastFirstVisibleItem = 0;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (topicView.loader != null) {
			switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE :
					// 正向滚动，处理是否加载更多数据
					if (!topicView.loader.hasMorePages()
							|| topicView.loader.isLoading()) {
						return;
					}
					int firstVisibleItem = view.getFirstVisiblePosition();
					// Scrolling up only updates the remembered position.
					if (firstVisibleItem < lastFirstVisibleItem) {
						lastFirstVisibleItem = firstVisibleItem;
						return;
					}
					lastFirstVisibleItem = firstVisibleItem;
					// For example, first visible 10 plus 6 children gives 16; if the list reports
					// 16 rows, the end is visible and loadMore runs.
					int count = firstVisibleItem + view.getChildCount();
					if (count >= view.getCount()) {
						if (topicView.context != null) {
							topicView.loader.loadMore();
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

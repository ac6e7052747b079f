/*
 * Watches the search-result list. When scrolling stops at the bottom, more pages exist and none is
 * loading, it asks the result view's stats manager for the next page. The request carries the
 * search key, source and type.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.widget.AbsListView;

import java.util.HashMap;

/**
 * 
 * 主题列表[搜索结果]列表滚动处理
 */
class SearchResultScrollListener implements AbsListView.OnScrollListener {

	final SearchResultView resultView;
	SearchResultScrollListener(SearchResultView view) {
		resultView = view;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (resultView.themesList != null) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if (resultView.themesList.hasMorePages() && !resultView.themesList.isLoading()) {
					// The bottom is reached when the first visible position plus the child count
					// is at least the item count. For example, 10 + 5 >= 15 with 15 items.
					if ( view.getFirstVisiblePosition() + view.getChildCount() >= view.getCount()) { //滚动到这表示滚动到底
						if (resultView.statsManager != null &&
								resultView.themesList != null) {
							//搜索结果[搜索-请求]上报
							HashMap values = new HashMap();
							// Asks for the next page: a current page of 2 requests page 3.
							values.put("key_page", String.valueOf(
									resultView.themesList.getCurrentPage() + 1));
							values.put("key_search_key", resultView.searchKey);
							values.put("key_search_source", "1");
							values.put("key_search_type", resultView.searchType);
							resultView.statsManager.requestDataAsync(2, values);		
						}
					}
				
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}

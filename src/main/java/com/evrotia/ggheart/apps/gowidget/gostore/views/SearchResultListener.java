/*
 * Records the result view's current search key in the statistics prefs on every theme event,
 * whatever the code and object are. Nothing is recorded once the view's context is null.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeEventListener;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

/**
 * 
 * 主题事件监听 
 */
class SearchResultListener implements ThemeEventListener {
	
	final SearchResultView resultView;
	
	SearchResultListener(SearchResultView view) {
		resultView = view;
	}
	
	@Override
	public void onEvent(int code, Object obj) {
		if (resultView.context != null) {
			StatisticsPrefs.recordSearchKeyword(resultView.context, 3, resultView.searchKey, true);
		}
	}
}

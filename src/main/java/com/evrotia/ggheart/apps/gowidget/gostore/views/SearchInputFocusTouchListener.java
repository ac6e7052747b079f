/*
 * On any touch of the search field, shows the suggestion list and hides the keyword container. It
 * then passes the event to the input and tells the input its window has focus. It returns true, so
 * the event reaches the input only through that direct call.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * 搜索EidtText点击监听
 * 
 * 
 */
class SearchInputFocusTouchListener implements OnTouchListener {
	final SearchInputView searchInputView;
	
	/**
	 * 构造函数
	 * 
	 * @param searchInputView 搜索框view
	 */
	SearchInputFocusTouchListener(SearchInputView searchInputView) {
		super();
		this.searchInputView = searchInputView;
	}

	/**
	 * EidtText触摸事件
	 * 
	 * @param v
	 *            响应事件的view
	 * @param event
	 *            触摸事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 显示链接容器
		if (searchInputView.suggestionList != null) {
			searchInputView.suggestionList.setVisibility(View.VISIBLE);
		}
		// 关键字容器消失
		if (searchInputView.keywordsView != null) {
			searchInputView.keywordsContainer.setVisibility(View.GONE);
		}
		// 让EiditText获得焦点
		if (searchInputView.searchInput != null) {
			// Forwarding lets the EditText process the touch itself, since this listener consumes
			// the event.
			searchInputView.searchInput.onTouchEvent(event);
			searchInputView.searchInput.dispatchWindowFocusChanged(true);
		}

		return true;
	}
}

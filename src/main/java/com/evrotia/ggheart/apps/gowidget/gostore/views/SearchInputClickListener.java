/*
 * Forwards a click to SearchInputView.showTypeDropDown, passing on the clicked view.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 搜索框点击监听，交由搜索框view处理
 * 
 * 
 */
class SearchInputClickListener implements OnClickListener {
	final SearchInputView searchInputView;
	
	/**
	 * 构造函数
	 * 
	 * @param searchInputView 搜索框view
	 */
	SearchInputClickListener(SearchInputView searchInputView) {
		super();
		this.searchInputView = searchInputView;
	}

	@Override
	public void onClick(View view) {
		searchInputView.showTypeDropDown(view);
	}
}

/*
 * When the popup is dismissed, resets SearchInputView's type view to its normal-state drawable, if
 * that view exists.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.widget.PopupWindow.OnDismissListener;

import go.launcher.theme.KissMe.R;

/**
 * 搜索框popup消失监听 ,将搜索框图片设为未选中状态
 * 
 * 
 */
class SearchInputDismissListener implements OnDismissListener{
	final SearchInputView searchInputView;
	
	/**
	 * 构造函数
	 * 
	 * @param searchInputView 搜索框view
	 */
	SearchInputDismissListener(SearchInputView searchInputView) {
		super();
		this.searchInputView = searchInputView;
	}

	@Override
	public void onDismiss() {
		if (searchInputView.typeView != null) {
			searchInputView.typeView.setBackgroundResource(R.drawable.gostore_search_type_n);
		}
	}
}

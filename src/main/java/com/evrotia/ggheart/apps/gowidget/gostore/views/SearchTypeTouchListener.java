/*
 * Highlights a search-type row while it is pressed. On release it stores the row's Integer tag,
 * from 0 to 4, as SearchInputView.selectedType, closes the type popup and updates the selection
 * display. A tag outside 0 to 4 keeps the previous type, but the popup still closes and the
 * display refreshes with that type. Every event is consumed.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * 搜索器 搜索类型监听
 * 
 * 
 */
class SearchTypeTouchListener implements OnTouchListener {
	final SearchInputView searchInputView;
	
	/**
	 * 构造函数
	 * 
	 * @param searchInputView 搜索框view
	 */
	SearchTypeTouchListener(SearchInputView searchInputView) {
		super();
		this.searchInputView = searchInputView;
	}

	/**
	 * 触摸事件
	 * 
	 * @param view
	 *            响应事件的view
	 * @param event
	 *            触摸
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 按下状态
			view.setBackgroundColor(0xFF8FC31F);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// 恢复状态
			view.setBackgroundColor(0xFFF5F5F5);
			// 将搜索类型设置成当前位置
			Integer type = (Integer) view.getTag();
			// Only 0 to 4 are accepted; e.g. tag 7 leaves selectedType unchanged.
			switch (type.intValue()) {
				case 0 :
					searchInputView.selectedType = 0;
					break;
				case 1 :
					searchInputView.selectedType = 1;
					break;
				case 2 :
					searchInputView.selectedType = 2;
					break;
				case 3 :
					searchInputView.selectedType = 3;
					break;
				case 4 :
					searchInputView.selectedType = 4;
					break;
				default :
					break;
			}
			// The popup is closed first, then the display is updated with the stored type.
			searchInputView.dismissTypePopup();
			searchInputView.updateTypeSelection(searchInputView.selectedType);
		}
		return true;
	}
}

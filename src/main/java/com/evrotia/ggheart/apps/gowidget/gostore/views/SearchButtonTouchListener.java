/*
 * Switches the keyword change button between its pressed and normal drawables. On release it asks
 * SearchInputView to show the next keyword group. Every event is consumed.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;

import go.launcher.theme.KissMe.R;

/**
 * 搜索热词点击切换监听器
 * 
 * 
 */
class SearchButtonTouchListener implements OnTouchListener {
	final SearchInputView searchInputView;
	
	/**
	 * 构造函数
	 * 
	 * @param searchInputView 搜索框view
	 */
	SearchButtonTouchListener(SearchInputView searchInputView) {
		super();
		this.searchInputView = searchInputView;
	}

	/**
	 * 切换按钮监听
	 * 
	 * @param v
	 *            响应事件的view
	 * @param event
	 *            触摸事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The listener must be attached to a Button, or this cast fails.
		Button button = (Button) v;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 按下状态
			if (button != null) {
				button.setBackgroundResource(R.drawable.gostore_search_change_l);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// 释放状态
			if (button != null) {
				button.setBackgroundResource(R.drawable.gostore_search_change_n);
			}
			// 显示下一组关键字
			searchInputView.showKeywords();
		}
		return true;
	}
}

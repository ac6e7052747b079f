/*
 * Gives the search bar a pressed look and runs the search on release. On down, the background
 * switches to the pressed drawable and the go label turns orange. On up, the background returns to
 * normal and SearchInputView.performSearch runs; the label colour is not reset here. Every event
 * returns true, so the bar consumes the whole touch sequence.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import go.launcher.theme.KissMe.R;

/**
 * 搜索底部条监听
 * 
 * 
 */
class SearchBarTouchListener implements OnTouchListener {
	final SearchInputView searchInputView;
	
	/**
	 * 构造函数
	 * 
	 * @param searchInputView 搜索框view
	 */
	SearchBarTouchListener(SearchInputView searchInputView){
		super();
		this.searchInputView = searchInputView;
	}
	
	/**
	 * 底部搜索框touch事件
	 * 
	 * @param v
	 *            响应事件的view
	 * @param event
	 *            触摸事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 按下状态
			if (searchInputView.searchRelativeLayout != null) {
				searchInputView.searchRelativeLayout
						.setBackgroundResource(R.drawable.gostore_seachbar_bg_l);
			}

			searchInputView.searchGoView
					.setTextColor(Color.parseColor("#FF6600"));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// 释放状态
			if (searchInputView.searchRelativeLayout != null) {
				searchInputView.searchRelativeLayout
						.setBackgroundResource(R.drawable.gostore_seachbar_bg_n);
			}
			// Runs on any up event; where the finger lifted is not checked.
			searchInputView.performSearch();
		}
		return true;
	}
}

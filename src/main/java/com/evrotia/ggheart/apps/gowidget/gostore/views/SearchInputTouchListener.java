/*
 * Closes the input view's type popup on every touch, and returns false so the touched view still
 * handles the touch itself.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸输入框时关闭类型弹出框
 */
class SearchInputTouchListener implements View.OnTouchListener {
	
	final SearchInputView inputView;
	
	SearchInputTouchListener(SearchInputView view) {
		inputView = view;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		inputView.dismissTypePopup();
		return false;
	}
	
}

package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * 搜索框主view，只阻止事件向下传递
 * 
 * 
 */
class SearchInputMoveListener implements OnTouchListener {
	/**
	 * 具体搜索框view
	 */
		
	final SearchInputView searchInputView;
	
	/**
	 * 构造函数
	 * 
	 * @param searchInputView 搜索框view
	 */
	SearchInputMoveListener(SearchInputView searchInputView) {
		super();
		this.searchInputView = searchInputView;
	}

	/**
	 * 触摸事件
	 * 
	 * @param v
	 *            响应事件的view
	 * @param event
	 *            触摸事件
	 * @return true为不继续向下传递，false为继续向下传递
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes only ACTION_MOVE, so moves do not reach views beneath. Down, up and other
		// actions still pass on.
		return (event.getAction() == MotionEvent.ACTION_MOVE);
	}
}

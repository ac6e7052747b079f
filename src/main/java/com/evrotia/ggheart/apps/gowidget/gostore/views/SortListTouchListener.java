/*
 * Consumes every move event on the view it is attached to, so drag movement never reaches that
 * view's own touch handling.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * 触摸事件监听，消费滑动事件
 *
 */
class SortListTouchListener implements View.OnTouchListener {

	private final SortListView sortListView;

	SortListTouchListener(SortListView sortListView) {
		this.sortListView = sortListView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int action = event.getAction();

		// Returning false lets down, up and cancel through, so taps still work.
		if (action != MotionEvent.ACTION_MOVE) {
			return false;
		} 
		return true;
	}
}

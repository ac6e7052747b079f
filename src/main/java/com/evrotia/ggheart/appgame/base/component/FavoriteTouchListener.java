/*
 * Makes a finger lift or a cancel act like the end of a scroll by replaying fling and then idle to
 * the container's scrollListener, so dragging to the last row still requests the next page. The
 * view is cast, so it must be an AbsListView, and returning false leaves the touch to the list.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

class FavoriteTouchListener implements View.OnTouchListener {
	final EditorFavoriteContainer container;
	FavoriteTouchListener(EditorFavoriteContainer container){
		this.container = container;
	}
	public boolean onTouch(View view, MotionEvent event) {
		// 处理滚动
    	int action = event.getAction();
		boolean precondition = action == MotionEvent.ACTION_UP
    			|| action == MotionEvent.ACTION_CANCEL;
		if(precondition){
			container.scrollListener.onScrollStateChanged((AbsListView)view,AbsListView.OnScrollListener.SCROLL_STATE_FLING);
			container.scrollListener.onScrollStateChanged((AbsListView)view,AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
		return false;
	}
}

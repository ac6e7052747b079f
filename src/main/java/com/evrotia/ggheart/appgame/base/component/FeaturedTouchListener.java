/*
 * Touch listener that, on finger up or cancel, feeds a fling then an idle state to the container's
 * scroll listener, so the end-of-list check also runs when the touch caused no scroll. Returning
 * false lets the list handle the touch.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class FeaturedTouchListener implements OnTouchListener {

	final FeaturedContainer container;
	
	
	FeaturedTouchListener(FeaturedContainer container) {
		this.container = container;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		boolean judge = action==MotionEvent.ACTION_UP || action==MotionEvent.ACTION_CANCEL;
		if ( judge) {
			container.scrollListener.onScrollStateChanged((AbsListView) v, OnScrollListener.SCROLL_STATE_FLING);
			container.scrollListener.onScrollStateChanged((AbsListView) v, OnScrollListener.SCROLL_STATE_IDLE);
		}
		
		return false;
	}

}

/*
 * Touch listener that, when a finger lifts or a gesture is cancelled, feeds the owner's scroll
 * listener a fling and then an idle state. This makes the end-of-list check run even if the list
 * never scrolled.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * 触摸处理
 * 
 */
class ExtraTouchListener implements android.view.View.OnTouchListener
{
	final ExtraContainer owner;

    ExtraTouchListener(ExtraContainer owner)
    {
    	this.owner = owner;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// 手指抬起或取消时，模拟一次滚动结束，以便检查是否到底
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			// The view is cast to AbsListView, so this listener must only be attached to list
			// views.
			owner.scrollListener.onScrollStateChanged((AbsListView)v,
					AbsListView.OnScrollListener.SCROLL_STATE_FLING);
			owner.scrollListener.onScrollStateChanged((AbsListView)v,
					AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
		else if (event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			owner.scrollListener.onScrollStateChanged((AbsListView)v,
					AbsListView.OnScrollListener.SCROLL_STATE_FLING);
			owner.scrollListener.onScrollStateChanged((AbsListView)v,
					AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
		// Returning false leaves the event to the view, so normal scrolling and clicks still
		// happen.
		return false;
	}
}

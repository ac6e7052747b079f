/*
 * Scroll listener that asks the owner to load the next page when scrolling stops with the list's
 * last row visible.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.widget.AbsListView;

/**
 * <br>类描述:滚动侦听
 */
class ExtraScrollListener implements AbsListView.OnScrollListener
{
	final ExtraContainer owner;

    ExtraScrollListener(ExtraContainer owner)
    {
    	this.owner = owner;
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount)
	{

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		switch (scrollState)
		{
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE : // 当屏幕停止滚动时
                // Example: with getCount 20, loading starts only when position 19 is the last
                // visible row.
                if (view.getLastVisiblePosition() == (view.getCount() - 1))
                {
                	owner.loadNextPage();
                }
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL : // 滚动条滚动时，且手指仍在触屏上
				// Touch scrolls and flings are ignored, so loading waits until the list is idle.
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING : // 滚动条在滚动，但手指不在屏幕上
				break;
			default :
				break;
		}
	}
}

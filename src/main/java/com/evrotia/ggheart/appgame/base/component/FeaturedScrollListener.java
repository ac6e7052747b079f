/*
 * Scroll listener that asks the container for the next page when scrolling stops with the last
 * position visible, so with a count of 20 it loads once position 19 shows.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class FeaturedScrollListener implements OnScrollListener {

	final FeaturedContainer container;
	
	FeaturedScrollListener(FeaturedContainer container) {
		this.container = container;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				container.loadNextPage();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

}

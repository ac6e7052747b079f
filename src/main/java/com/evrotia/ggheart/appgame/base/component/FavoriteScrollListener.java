/*
 * Pages in more editor-favorite items: when scrolling stops with the last item visible, it asks
 * the container for the next page. For example, with 20 items it fires when position 19 is
 * visible.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.widget.AbsListView;

class FavoriteScrollListener implements AbsListView.OnScrollListener {
	final EditorFavoriteContainer container; 
	FavoriteScrollListener(EditorFavoriteContainer container){
		this.container = container;
	}
	
    public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
        case SCROLL_STATE_IDLE: {
            // 当前已经无滚动动作了	
        	if (view.getLastVisiblePosition() == view.getCount() - 1) {
        		container.requestPage();             
        	}
            break;
        }
	}}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}

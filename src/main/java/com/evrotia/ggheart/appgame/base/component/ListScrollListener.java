/*
 * Scroll listener that asks the container for its next page when scrolling stops with the last row
 * in view.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ListScrollListener implements OnScrollListener {
    final NewExtraContainer container;

    ListScrollListener(NewExtraContainer container) {
        this.container = container;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE: {
                // With 20 rows, a last visible position of 19 triggers the request, and it repeats
                // on every idle stop at the bottom.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    container.requestNextPage();
                }
                break;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }
}

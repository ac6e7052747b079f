/*
 * Makes a list report its scrolling as stopped when a touch ends: on finger lift or cancel it
 * tells the container's scroll listener a fling state, then idle.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class NewExtraTouchListener implements OnTouchListener {
    final NewExtraContainer container;

    NewExtraTouchListener(NewExtraContainer container) {
        this.container = container;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        int action = event.getAction();
        boolean isEnd = false;
        switch (action) {
            case MotionEvent.ACTION_UP: {
                isEnd = true;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                isEnd = true;
                break;
            }
        }
        if (isEnd) {
            // The touched view must be an AbsListView, since both calls cast it to one.
            container.scrollListener.onScrollStateChanged((AbsListView) v,
                    OnScrollListener.SCROLL_STATE_FLING);
            container.scrollListener.onScrollStateChanged((AbsListView) v,
                    OnScrollListener.SCROLL_STATE_IDLE);
        }
        // Returning false leaves the event to the list, so scrolling and clicks go on as before.
        return false;
    }
}

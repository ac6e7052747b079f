/*
 * Grid for the compact widget that ignores drag movement, so its content does not scroll under a
 * finger.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class GoStoreWidget41GridView extends GridView {

    public GoStoreWidget41GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoStoreWidget41GridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down and up events still reach GridView, so taps on items work; only moves are consumed.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // swallow move events
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

}

/*
 * Touch listener that reports every touch as handled, so touches on its view go no further.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final ScreenEditTabView tabView;

    ConsumeTouchListener(ScreenEditTabView tabView) {
        this.tabView = tabView;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}

/*
 * Touch listener that gives the tab back-control feedback. On press, it switches the background to
 * the light drawable. On move, it restores the normal drawable once tabsBack is no longer pressed.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import go.launcher.theme.KissMe.R;

class TabTouchHighlighter implements View.OnTouchListener {

    final ScreenEditTabView tabView;
    final ImageView backgroundView;

    TabTouchHighlighter(ScreenEditTabView tabView, ImageView backgroundView) {
        this.tabView = tabView;
        this.backgroundView = backgroundView;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            backgroundView.setBackgroundResource(R.drawable.screen_edit_tab_top_back_light);

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!tabView.tabsBack.isPressed()) {
                backgroundView.setBackgroundResource(R.drawable.screen_edit_tab_top_back);
            }
        }

        // Returning false lets the view keep handling the touch, so TabClickListener's onClick
        // still fires.
        return false;
    }

}

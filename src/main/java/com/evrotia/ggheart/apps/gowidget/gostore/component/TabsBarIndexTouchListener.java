/*
 * Touch handler for tab buttons: on press it reports the touched view's position in the bar's
 * button list to the callback.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.component;

import android.view.MotionEvent;
import android.view.View;

class TabsBarIndexTouchListener implements View.OnTouchListener {

    final ThemeTabsBar tabsBar;

    TabsBarIndexTouchListener(ThemeTabsBar tabsBar) {
        this.tabsBar = tabsBar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (tabsBar.tabButtons != null && action == MotionEvent.ACTION_DOWN) {
            // If the view is not in the list, this is -1, and it is passed on unchanged.
            int index = tabsBar.tabButtons.indexOf(v);
            if (tabsBar.listener != null) {
                tabsBar.listener.onTabTouched(index);
            }
        }
        return true;
    }
}

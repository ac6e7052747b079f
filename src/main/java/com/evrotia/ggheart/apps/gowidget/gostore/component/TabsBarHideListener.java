/*
 * Touch handler that hides the tabs bar popup on any event, then returns false so the view still
 * handles that event.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.component;

import android.view.MotionEvent;
import android.view.View;

class TabsBarHideListener implements View.OnTouchListener {

    final ThemeTabsBar tabsBar;

    TabsBarHideListener(ThemeTabsBar tabsBar) {
        this.tabsBar = tabsBar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        tabsBar.hidePopup();
        return false;
    }

}

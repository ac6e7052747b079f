/*
 * Touch handler for popup items. Pressing shows a click background. Releasing clears it, and for a
 * tagged item it reports the mapped selection and then hides the popup.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.component;

import android.view.MotionEvent;
import android.view.View;

import go.launcher.theme.KissMe.R;

class TabsBarTouchListener implements View.OnTouchListener {
    final ThemeTabsBar tabsBar;

    TabsBarTouchListener(ThemeTabsBar tabsBar) {
        this.tabsBar = tabsBar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            v.setBackgroundDrawable(null);
            if (v.getTag() != null) {
                // The Integer tag indexes displayOrder, so it must be in range; the popup is
                // hidden only when a callback is set.
                int index = (Integer) v.getTag();
                if (tabsBar.listener != null) {
                    tabsBar.listener.onItemSelected(tabsBar.displayOrder[index]);
                    tabsBar.hidePopup();
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundResource(R.drawable.gostore_themes_color_view_item_click);
        }
        return true;
    }
}

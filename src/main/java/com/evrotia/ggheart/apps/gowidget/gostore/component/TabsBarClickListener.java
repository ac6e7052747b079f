/*
 * Click handler that passes the clicked view to its tabs bar's showPopup.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.component;

import android.view.View;

class TabsBarClickListener implements View.OnClickListener {
    final ThemeTabsBar tabsBar;

    TabsBarClickListener(ThemeTabsBar tabsBar) {
        this.tabsBar = tabsBar;
    }

    @Override
    public void onClick(View v) {
        // The colour button opens the colour popup.
        tabsBar.showPopup(v);
    }
}

package com.evrotia.ggheart.apps.gowidget.gostore.component;

import android.view.View;

class TabsBarClickListener implements View.OnClickListener {
    final ThemeTabsBar tabsBar;

    TabsBarClickListener(ThemeTabsBar tabsBar) {
        this.tabsBar = tabsBar;
    }

    @Override
    public void onClick(View v) {
        // All tab click handling is done in handleTabClick.
        tabsBar.handleTabClick(v);
    }
}

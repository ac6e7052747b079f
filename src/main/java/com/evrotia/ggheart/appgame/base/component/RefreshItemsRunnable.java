/*
 * Walks the tab view's pages list and shows the empty view on each page. The list is cast
 * unchecked, so an element that is not an AppGameView throws ClassCastException partway through
 * the loop.
 */
package com.evrotia.ggheart.appgame.base.component;

import java.util.List;

/**
 * Runnable that calls showEmptyView on every content view
 * */
class RefreshItemsRunnable implements Runnable {

    final TabManageView tabView;

    RefreshItemsRunnable(TabManageView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void run() {
        for (AppGameView content : (List<AppGameView>) tabView.pages) {
            content.showEmptyView();
        }
    }
}

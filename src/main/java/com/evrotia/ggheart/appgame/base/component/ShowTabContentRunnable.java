/*
 * Reveals the tab's list view, hides its loading view and then refreshes the list. It touches
 * views, so it has to run on the UI thread.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

/**
 * Runnable for showing tab content
 */
class ShowTabContentRunnable implements Runnable {

	final TabManageView tabView;

	ShowTabContentRunnable(TabManageView tabView) {
		this.tabView = tabView;
	}

	@Override
	public void run() {
		tabView.listView.setVisibility(View.VISIBLE);
		tabView.loadingView.setVisibility(View.GONE);
		tabView.listView.refresh();
	}
}

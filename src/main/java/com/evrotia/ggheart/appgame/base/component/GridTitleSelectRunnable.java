/*
 * Runnable that selects its tab; for title bar kind 71201 it then calls setUpdateCount with the
 * saved tab index.
 */
package com.evrotia.ggheart.appgame.base.component;

class GridTitleSelectRunnable implements Runnable {

	final GridTitleBar titleBar;
	final int tabIndex;

	GridTitleSelectRunnable(GridTitleBar titleBar, int tabIndex) {
		this.titleBar = titleBar;
		this.tabIndex = tabIndex;
	}

	@Override
	public void run() {
		titleBar.selectTab(tabIndex);
		if (titleBar.kind == 71201) {
			int index = titleBar.getSavedTabIndex();
			titleBar.setUpdateCount(index);
		}
	}

}

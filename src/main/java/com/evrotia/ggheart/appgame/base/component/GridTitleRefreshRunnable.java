/*
 * Runnable that calls setTabItem for its tab with the flag false.
 */
package com.evrotia.ggheart.appgame.base.component;

class GridTitleRefreshRunnable implements Runnable {

	final GridTitleBar titleBar;
	final int tabIndex;
	
	GridTitleRefreshRunnable(GridTitleBar titleBar, int tabIndex) {
		this.titleBar = titleBar;
		this.tabIndex = tabIndex;
	}

	@Override
	public void run() {
		titleBar.setTabItem (tabIndex, false);
	}

}

/*
 * Runnable that calls setTabItem for its tab with the flag true.
 */
package com.evrotia.ggheart.appgame.base.component;

class GridTitleForceRefreshRunnable implements Runnable {

	final GridTitleBar titleBar;
	final int tabIndex;
	
	GridTitleForceRefreshRunnable(GridTitleBar titleBar, int tabIndex) {
		this.titleBar = titleBar;
		this.tabIndex = tabIndex;
	}

	@Override
	public void run() {
		titleBar.setTabItem (tabIndex, true);
	}

}

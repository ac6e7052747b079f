/*
 * Lets a lucky-button click run later as a Runnable by calling the view's onClick with
 * luckyButton.
 */
package com.evrotia.ggheart.apps.desks.appfunc.search;

/**
 * 点击搜索视图的 lucky 按钮
 */
class SearchClickRunnable implements Runnable {
	
	final AppFuncSearchView searchView;
	
	SearchClickRunnable(AppFuncSearchView sv) {
		searchView = sv;
	}
	
	@Override
	public void run() {
		searchView.onClick(searchView.luckyButton);	
	}
}

package com.evrotia.ggheart.appgame.base.component;

/**
 * Selects the tab at the given position on the tab bar
 */
class TabPageChangeListener implements TabSelectListener {

	final TabManageView tabView;

	TabPageChangeListener(TabManageView tabView) {
		this.tabView = tabView;
	}

	/**
	 * Keeps the tab bar's selection in step with the selected position.
	 */
	@Override
	public void onTabSelected(int position) {
		tabView.tabBar.selectTab(position);
	}
}

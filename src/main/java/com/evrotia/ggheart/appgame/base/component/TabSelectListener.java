/*
 * Receives the chosen tab's index from AppGameTabsClickListener, which passes -1 for a clicked
 * view that is not a tab.
 */
package com.evrotia.ggheart.appgame.base.component;

/**
 * Tab选择监听
 */
public interface TabSelectListener {
	void onTabSelected(int position);
}

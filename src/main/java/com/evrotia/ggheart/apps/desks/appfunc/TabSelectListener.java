/*
 * Callback fired by setCurrentTab after each selection change, receiving the new tab's id.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

public interface TabSelectListener {
	void onTabSelected(int tabId);
}

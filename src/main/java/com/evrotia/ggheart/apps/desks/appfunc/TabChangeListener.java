/*
 * Callback fired only when the already-selected tab is clicked again, receiving that tab's id.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

public interface TabChangeListener {
	void onTabChanged(int tabId);
}

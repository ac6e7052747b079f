/*
 * Holds one tab's id with its bar indicator and content widget; the setters return the entry for
 * chaining, and the container reads indicator and content directly.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import com.evrotia.core.mars.Widget;

public class TabEntry {
	final AppFuncTabContainer host;
	Widget indicator;
	Widget content;
	int tabId;

	TabEntry(AppFuncTabContainer host, int id) {
		this.host = host;
		this.tabId = id;
	}

	public TabEntry setIndicator(Widget widget) {
		indicator = widget;
		return this;
	}

	public TabEntry setContent(Widget content) {
		this.content = content;
		return this;
	}

	public int getTabId() {
		return tabId;
	}

}

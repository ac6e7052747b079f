package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import com.evrotia.core.frame.Disposable;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.TabActionListener;

/**
 * Ties a loading tab to the edit box: ScreenEditHandler tells the box (listener) that the list
 * changed, then refresh() lets the tab show its items. The listener is the tab's callback.
 */
class WidgetHandler {

	final EffectLoader tab;
	TabActionListener listener;
	/** A resource of the tab to give up once the list is refreshed. */
	Object pendingWidget;

	WidgetHandler(EffectLoader tab) {
		this.tab = tab;
	}

	/**
	 * The next time the box shows the tab it lists the loaded items at once.
	 */
	void refresh() {
		tab.setVisible(false);
	}

	static void release(Object widget) {
		if (widget instanceof Disposable) {
			((Disposable) widget).dispose();
		}
	}
}

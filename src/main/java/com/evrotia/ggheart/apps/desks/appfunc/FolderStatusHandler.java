/*
 * Tab listener for the folder panel. It records the newly focused tab index in the panel and
 * reacts to two positions: tab 0 scrolls its scroller to a page, and tab 2 sends a MessageCenter
 * message and refreshes the tab host.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncBaseComponent;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;

class FolderStatusHandler implements TabChangeListener {
	final AppFuncFolderPanel controller;

	FolderStatusHandler(AppFuncFolderPanel controller) {
		this.controller = controller;
	}

	@Override
	public void onTabChanged(int poz) {
		// The assignment stores poz in focusedIndex before the switch, so every tab change updates
		// it, including indices with no case.
		switch (controller.focusedIndex = poz) {
			case 0 :
				try {
					Widget widget = controller.tabHost.getSelectedTabView();
					if (widget != null) {
						if (widget instanceof AppFuncBaseComponent) {
							AppFuncLayout scroller = ((AppFuncBaseComponent) widget).getScroller();
							if (scroller != null) {
								scroller.scrollToPage();
							}
						}
					}
				} catch (Exception e) {
					// Any failure while scrolling is printed and ignored, and the tab change still
					// stands.
					e.printStackTrace();
				}
				break;
			case 2 :
				MessageCenter.getInstance().send(65L, 63, null);
				controller.tabHost.refresh();
				break;
		}
	}
}

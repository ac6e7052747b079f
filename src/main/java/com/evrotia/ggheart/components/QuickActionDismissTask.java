/*
 * Runnable that dismisses a QuickActionMenu's popup window; the menu posts it with a 50 ms delay.
 */
package com.evrotia.ggheart.components;

class QuickActionDismissTask implements Runnable {
	final QuickActionMenu menu;

	QuickActionDismissTask(QuickActionMenu quickActionMenu) {
		this.menu = quickActionMenu;
	}

	@Override
	public void run() {
		this.menu.popupWindow.dismiss();
	}
}

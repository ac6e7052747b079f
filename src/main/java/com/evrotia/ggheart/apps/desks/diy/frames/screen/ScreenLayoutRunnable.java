/*
 * Runnable that asks the ScreenFrame's workspace to lay out all of its screens again.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

class ScreenLayoutRunnable implements Runnable {
	final ScreenFrame owner;

	ScreenLayoutRunnable(final ScreenFrame param) {
		this.owner = param;
	}

	public void run() {
		this.owner.workspace.requestLayoutAll();
	}
}

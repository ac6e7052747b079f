/*
 * Runnable that puts the frame into drag mode, clears its folder observers, views and running
 * animation, then sets up the folder animator again.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

class ScreenRefreshRunnable implements Runnable {
	final ScreenFrame owner;

	ScreenRefreshRunnable(final ScreenFrame aOwner) {
		super();
		this.owner = aOwner;
	}

	public void run() {
		this.owner.setInDragMode(true);
		this.owner.clearFolderObservers();
		this.owner.clearAllViews();
		this.owner.cancelAnimation();
		this.owner.initFolderAnimator();
	}
}

/*
 * Runnable that checks the full-screen and scale state, drops the workspace's dock space when
 * needed and refreshes the layout unless it is locked. It then sends message 38 to the frame's
 * handler.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import com.evrotia.ggheart.apps.desks.diy.FullScreenController;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

class ScreenLoadCheckTask implements Runnable {
	final ScreenFrame owner;

	ScreenLoadCheckTask(final ScreenFrame param) {
		this.owner = param;
	}

	public void run() {
		boolean needsRefresh = false;
		// Only with full screen off and a scale of at least 1.0 does the refresh depend on
		// hasDockSpace; any other state always refreshes.
		if (!FullScreenController.isFullScreenEnabled()
				&& Workspace.getScreenScale() >= 1.0F) {
			if (this.owner.workspace.hasDockSpace) {
				this.owner.workspace.hasDockSpace = false;
				GoLauncher.sendMessage(this, GoLauncher.ID,
						1040, -2, Boolean.valueOf(false), null);
				needsRefresh = true;
			}
		} else {
			needsRefresh = true;
		}
		if ((needsRefresh) && (!this.owner.screenLayout.isLocked())) {
			this.owner.refreshLayout();
		}
		// This message is sent whether or not a refresh ran, and the page handler uses it to
		// finish a pending folder opening.
		this.owner.handler.sendEmptyMessage(38);
	}
}

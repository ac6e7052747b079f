/*
 * Handles every message, whatever its code, by calling owner.prepareWorkspace on this handler's
 * looper thread.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final ScreenFrame owner;

	RefreshHandler(ScreenFrame owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		owner.prepareWorkspace();
	}
}

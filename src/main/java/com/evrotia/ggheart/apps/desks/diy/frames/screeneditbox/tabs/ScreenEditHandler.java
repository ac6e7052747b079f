/*
 * Routes messages to the owning WidgetHandler: code 1000 shows the locker tab if a listener is
 * set, then refreshes; code 2000 refreshes, then releases the pending widget.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.os.Handler;
import android.os.Message;

class ScreenEditHandler extends Handler {
	final WidgetHandler owner;

	ScreenEditHandler(WidgetHandler owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1000:
			if (owner.listener != null) {
				owner.listener.showTabAt("locker", 0);
			}
			owner.refresh();
			break;
		case 2000:
			owner.refresh();
			
			WidgetHandler.release(owner.pendingWidget);
			break;

		default:
			break;
		}
	}
}

/*
 * Loads the widget data off the UI thread while holding dataLock, then posts message 1000 so the
 * handler refreshes the list.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.os.Message;

class GoWidgetLoadThread extends Thread {
	final GoWidgetsTab owner;

	GoWidgetLoadThread(GoWidgetsTab owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void run() {
		synchronized (owner.dataLock) {
			owner.loadData();
			Message m = new Message();
			m.what = 1000;
			owner.handler.sendMessage(m);
		}
	}
}

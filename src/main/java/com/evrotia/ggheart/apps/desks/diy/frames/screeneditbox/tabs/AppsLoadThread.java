package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.os.Message;

class AppsLoadThread extends Thread {
	final ThemeTab owner;

	AppsLoadThread(ThemeTab owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void run() {
		// loadThemes() runs on this thread, and 1000 is posted only after it returns.
		owner.loadThemes();
		Message m = new Message();
		m.what = 1000;
		owner.handler.sendMessage(m);
	}
}

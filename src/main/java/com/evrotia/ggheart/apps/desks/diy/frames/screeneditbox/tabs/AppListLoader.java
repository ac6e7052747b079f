/*
 * Thread that runs owner.loadApps and only afterwards posts message 1000 to owner.handler, so the
 * handler reacts to a finished list.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.os.Message;

class AppListLoader  extends Thread {
	final AppListTab owner;
	
	AppListLoader(AppListTab owner, String threadName) {
		super(threadName);
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner. loadApps();
		Message msg = new Message();
		msg.what = 1000;
		owner.handler.sendMessage(msg);
	}
}

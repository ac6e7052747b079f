/*
 * Thread that fills the owner's shortcuts through loadShortcuts, then posts message 1000 to
 * owner.handler once loading has finished.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.os.Message;

class ShortcutLoader extends Thread {
	final ShortcutTab owner;
	
	ShortcutLoader(ShortcutTab owner, String threadName) {
		super(threadName);
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner. loadShortcuts();
		Message msg = new Message();
		msg.what = 1000;
		owner.handler.sendMessage(msg);
	}
}

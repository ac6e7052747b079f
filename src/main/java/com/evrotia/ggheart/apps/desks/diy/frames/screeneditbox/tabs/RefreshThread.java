package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.os.Message;

/**
 * 刷新线程
 * 
 */
class RefreshThread extends Thread {

	final EffectLoader owner;

	RefreshThread(EffectLoader loader, String threadName) {
		super(threadName);
		owner = loader;
	}

	@Override
	public void run() {
		
		// Holding owner.lock keeps this load from overlapping other code synchronized on it. The
		// message with what set to 1000 is sent before the lock is released.
		synchronized (owner.lock) {
			owner.loadData();
			Message msg = new Message();
			msg.what = 1000;
			owner.handler.sendMessage(msg);
		}
	}
}

/*
 * Refreshes a list of bubble views a few at a time while the thread's message queue is idle, and
 * stays registered until the list empties or unregister is called. register and unregister both
 * use Looper.myQueue, so both must run on the same looper thread.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import java.util.ArrayList;

/**
 * 在消息队列空闲时分批处理BubbleTextView
 */
class BubbleRecycler extends Handler implements MessageQueue.IdleHandler {
	
	private ArrayList bubbles;
	
	private boolean released = false;
	
	BubbleRecycler(ArrayList bubbles) {
		this.bubbles = bubbles;
	}
	
	@Override
	public boolean queueIdle() {
		if (!released && bubbles != null && !bubbles.isEmpty()) {
			ThemeWorkspaceApplier.recycleBubbles(bubbles);
			return true;
		} else {
			return false;
		}
	}
	
	final void register() {
		if (!released) {
			Looper.myQueue().addIdleHandler(this);			
		}
	}
	
	final void unregister() {
		released = true;
		Looper.myQueue().removeIdleHandler(this);
		if (bubbles != null) {
			bubbles.clear();
			bubbles = null;
		}
	}
}

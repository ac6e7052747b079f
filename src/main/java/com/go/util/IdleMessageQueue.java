/*
 * Holds messages until the creating thread's looper is idle, then hands them to processMessage in
 * FIFO order, one per idle period. The pending list is shared with IdleMessageHandler and guarded
 * by synchronizing on the list itself.
 */
package com.go.util;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.util.LinkedList;

public abstract class IdleMessageQueue {
	/**
	 * Looper.myQueue requires that the object be built on a thread with a prepared looper.
	 */
	private MessageQueue queue = Looper.myQueue();
	private IdleMessageHandler idleHandler = new IdleMessageHandler(this);
	final LinkedList pending = new LinkedList();

	public abstract void processMessage(Message msg);

	public void sendWhat(int what) {
		Message message = new Message();
		message.what = what;
		enqueue(message);
	}

	public void enqueue(Message msg) {
		synchronized (pending) {
			if (msg != null) {
				pending.add(msg);
			}
			// Only the first pending message registers the idle handler. For example, enqueuing A
			// and then B registers once; after A is handled, scheduleIdle registers again for B.
			if (pending.size() == 1) {
				scheduleIdle();
			}
		}
	}

	public void sendMessage(int what, int arg1, int arg2, Object obj) {
		Message message = new Message();
		message.what = what;
		message.arg1 = arg1;
		message.arg2 = arg2;
		message.obj = obj;
		enqueue(message);
	}

	public void clear() {
		queue.removeIdleHandler(idleHandler);
		synchronized (pending) {
			pending.clear();
		}
	}

	final void scheduleIdle() {
		if (pending.size() > 0)
			queue.addIdleHandler(idleHandler);
	}
}

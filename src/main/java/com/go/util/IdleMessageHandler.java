/*
 * Drains an IdleMessageQueue one message at a time, and only while its looper has nothing else to
 * do.
 */
package com.go.util;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

/**
 * Built without a looper, so it binds to the looper of the thread that creates its
 * IdleMessageQueue.
 */
class IdleMessageHandler extends Handler implements MessageQueue.IdleHandler {
	final IdleMessageQueue owner;

	IdleMessageHandler(IdleMessageQueue owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		Message message;
		synchronized (owner.pending) {
			// The list can be empty if clear() ran while a wake-up message was still queued.
			if (owner.pending.size() == 0) {
				return;
			}
			message = (Message) owner.pending.removeFirst();
		}
		owner.processMessage(message);
		synchronized (owner.pending) {
			owner.scheduleIdle();
		}
	}

	// Handles one pending message each time the looper becomes idle
	@Override
	public boolean queueIdle() {
		// handleMessage never reads this what value. Returning false unregisters the idle handler,
		// so handleMessage re-registers it through scheduleIdle while messages remain.
		sendEmptyMessage(-1000);
		return false;
	}
}

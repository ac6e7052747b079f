/*
 * Handler on a HandlerThreadWorker's looper that forwards each message to the owner's
 * processMessage until stop() is called.
 */
package com.go.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WorkerHandler extends Handler {
    /**
     * Once set true it stays true, and messages dispatched after that are silently dropped.
     */
    boolean quitting = false;
	final HandlerThreadWorker owner;

	public WorkerHandler(HandlerThreadWorker owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	void stop() {
	    quitting = true;
	}
	
	@Override
	public void handleMessage(Message msg) {
	    if (!quitting) owner.processMessage(msg);
	}
}

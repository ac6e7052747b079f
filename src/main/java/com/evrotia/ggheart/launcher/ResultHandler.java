/*
 * Calls the stored worker thread's onResult with the message object for messages tagged 1000; null
 * and other messages are ignored.
 */
package com.evrotia.ggheart.launcher;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
	
	final WorkerThread mThread;

	ResultHandler(WorkerThread thread) {
		mThread = thread;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null && 1000 == msg.what) {
			mThread.onResult(msg.obj);
		}
	}
}

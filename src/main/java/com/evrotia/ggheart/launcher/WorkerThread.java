/*
 * Thread base class whose run calls the overridable doWork once. Subclasses hand back results with
 * postMessage, which sends a message with what set to 1000 to a ResultHandler created in the
 * constructor.
 */
package com.evrotia.ggheart.launcher;

import android.os.Handler;
import android.os.Message;

public class WorkerThread extends Thread {

	private boolean mRunning = true;

	private final int mIntervalMs = 1000;

	private Handler mHandler;

	public WorkerThread() {
		mHandler = new ResultHandler(this);
	}

	public synchronized void setRunning(boolean running) {
		mRunning = running;
	}

	public synchronized boolean isRunning() {
		return mRunning;
	}

	@Override
	public void run() {
		super.run();
		// main task here
		doWork();
	}

	protected void doWork() {

	}

	protected void onResult(Object obj) {

	}

	protected void postMessage(Object obj) {
		Message msg = new Message();
		msg.what = 1000;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}
}

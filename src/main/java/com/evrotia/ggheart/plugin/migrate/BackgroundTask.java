/*
 * Thread base class: subclasses override doWork, which runs on the new thread, and call
 * postResult. The handler created in the constructor then runs onWorkDone on the constructing
 * thread's looper.
 */
package com.evrotia.ggheart.plugin.migrate;

import android.os.Handler;
import android.os.Message;

public class BackgroundTask extends Thread {
	
	private Handler mHandler;
	private boolean mRunning = true;

	/**
	 * Must match the 1000 that TaskHandler checks, or results are silently dropped.
	 */
	private final int messageWhat = 1000;
	
	public BackgroundTask() {
		mHandler = new TaskHandler(this);
	}
	
	@Override
	public void run() {
		super.run();
		doWork();
	}
	
	protected void doWork() {
	}
	
	protected void onWorkDone(Object obj) {
	}
	
	protected void postResult(Object obj) {
		Message msg = new Message();
		msg.what = messageWhat;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

}

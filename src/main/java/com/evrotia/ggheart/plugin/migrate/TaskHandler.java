/*
 * Runs the owning BackgroundTask's onWorkDone with the posted object for messages tagged 1000,
 * ignoring null and other messages.
 */
package com.evrotia.ggheart.plugin.migrate;

import android.os.Handler;
import android.os.Message;

class TaskHandler extends Handler {
	
	final BackgroundTask mTask;

	TaskHandler(BackgroundTask task) {
		mTask = task;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null && 1000 == msg.what) {
			mTask.onWorkDone(msg.obj);
		}
	}
}

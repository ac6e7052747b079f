/*
 * Timer task that sends an empty message to the service's handler on each run, so the handling
 * runs on that handler's thread rather than on the timer thread.
 */
package com.evrotia.ggheart.launcher;

import android.os.Message;

import java.util.TimerTask;

class FloatWindowRefreshTask extends TimerTask {

	final FloatWindowsService service;

	FloatWindowRefreshTask(FloatWindowsService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Message message = service.handler.obtainMessage();
		service.handler.sendMessage(message);
	}
}

/*
 * Ends a kill animation: when the countdown runs out, the widget's refreshing flag is cleared and
 * the widget is redrawn, while ticks do nothing.
 */
package com.evrotia.ggheart.apps.gowidget.taskmanager;

import android.os.CountDownTimer;

class KillAnimTimer extends CountDownTimer {
	final TaskRunning41Handler handler;
	
	KillAnimTimer(TaskRunning41Handler handler, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.handler = handler;
	}

	@Override
	public void onFinish() {
		handler.widget.refreshing = false;
		handler.widget.refresh();
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}
}

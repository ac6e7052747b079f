/*
 * One-shot countdown that refreshes the widget when it finishes and ignores every tick.
 */
package com.evrotia.ggheart.apps.gowidget.taskmanager;

import android.os.CountDownTimer;

class TaskRunning42FinishTimer extends CountDownTimer {
	final TaskRunning42Widget widget;
	
	TaskRunning42FinishTimer(TaskRunning42Widget widget, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.widget = widget;
	}

	@Override
	public void onFinish() {
		widget.refresh();
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}
}

/*
 * Throttles widget refreshes from countdown ticks, with widget.elapsed holding the remaining time
 * at the last refresh mark; the widget field must be set before ticking.
 */
package com.evrotia.ggheart.apps.gowidget.taskmanager;

import android.os.CountDownTimer;

import com.go.util.log.LogUtil;

class RefreshTimer extends CountDownTimer {
	TaskRunning42Widget widget;
	
	@Override
	public void onFinish() {
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (widget.elapsed == 0) {
			widget.elapsed = millisUntilFinished;
		}
		long interval = widget.elapsed - millisUntilFinished;
		LogUtil.log("countdownInterval : " + interval);
		// For example, with a mark of 200000 and a tick at 139000, the interval is 61000, so a
		// refresh runs and the mark moves to 139000.
		if (interval > 60000) {	
			widget.elapsed = millisUntilFinished;
			widget.refresh();
		}
	}

	protected RefreshTimer() {
		super(0, 0);
	}
}

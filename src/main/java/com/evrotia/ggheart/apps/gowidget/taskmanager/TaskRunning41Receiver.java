/*
 * Turns broadcasts into widget updates. The lock-response action re-checks the screen lock and
 * hides the lock view. Screen-on and update-from-app clear the refreshing flag and then refresh,
 * the same reset-then-refresh pair that KillAnimTimer uses.
 */
package com.evrotia.ggheart.apps.gowidget.taskmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TaskRunning41Receiver extends BroadcastReceiver {
	final TaskRunning41Widget widget;
	
	TaskRunning41Receiver(TaskRunning41Widget widget) {
		this.widget = widget;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.sytadex.go.launcherex.gowidget.taskmanager.action.respondIsShowLock".equals(action)) {
			widget.checkScreenLock();
			widget.showLockView(false);
		} else if (Intent.ACTION_SCREEN_ON.equals(action)
				|| "com.sytadex.go.launcherex.gowidget.taskmanager.action.respond_update_fromapp".equals(action)) {
			widget.refreshing = false;
			widget.refresh();
		}
	}
}

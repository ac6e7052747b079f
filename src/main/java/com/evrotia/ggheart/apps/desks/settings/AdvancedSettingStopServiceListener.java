/*
 * Dialog click handler that, for whichever button is pressed, runs the settings activity's stop
 * cleanup and stops the background AppService through the application context.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;
import android.content.Intent;

import com.evrotia.ggheart.data.AppService;
import com.evrotia.ggheart.launcher.GOLauncherApp;

/**
 * 高级设置 点击结束服务设置时的监听器
 */
class AdvancedSettingStopServiceListener implements DialogInterface.OnClickListener {
	final AdvancedSettingActivity activity;
	AdvancedSettingStopServiceListener(AdvancedSettingActivity father) {
		activity = father;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	activity.cleanupOnStop();
		Intent it = new Intent();
		it.setClass(GOLauncherApp.getAppContext(), AppService.class);
		GOLauncherApp.getAppContext().getApplicationContext().stopService(it);
		// The service is stopped before this call, so the activity exits and restarts only after
		// the service has been told to stop.
		activity.exitWithRestart(true);
	}
}

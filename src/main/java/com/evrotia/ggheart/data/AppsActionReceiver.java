/*
 * Dispatches broadcast intents to the shared AppsDataManager. A scan action forwards message 1123
 * to the data manager. The auto-check action reschedules updates, or queues a network request when
 * offline. A connectivity change reschedules only when a connection exists. The tidy action clears
 * a cached helper and re-arms itself. Scheduled actions are removed from the manager's
 * pendingActions before their work runs.
 */
package com.evrotia.ggheart.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.apps.desks.screen.ScreenSwitcher;
import com.evrotia.ggheart.data.statistics.ImeiHelper;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;
import com.evrotia.ggheart.launcher.GOLauncherApp;

class AppsActionReceiver extends BroadcastReceiver {

	final AppsDataManager manager;

	AppsActionReceiver(AppsDataManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// getAction() may return null; action.equals then throws a NullPointerException, which the
		// catch below turns into a log line.
		String action = intent.getAction();
		try {
			if (action.equals("com.evrotia.intent.action.SCAN_APPS")) {
				manager.pendingActions.remove(action);
				GOLauncherApp.getDataManager().sendMessage(1123, null);
			} else if (action.equals("com.evrotia.intent.action.AUTO_CHECK_UPDATE")) {
				if (NetworkUtils.isNetworkAvailable(manager.context)) {
					manager.pendingActions.remove(action);
					manager.cancelUpdates();
					manager.scheduleUpdates();
				} else {
					AppsDataManager.requestNetworkUpdate(manager, true);
				}
				// Runs after both branches, so updates start whether or not the network was
				// reachable.
				manager.startUpdates();
			} else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				if (NetworkUtils.isNetworkAvailable(manager.context)
						&& manager.hasConnection()) {
					manager.cancelUpdates();
					manager.scheduleUpdates();
					AppsDataManager.requestNetworkUpdate(manager, false);
				}
			} else if (action.equals("com.evrotia.intent.action.ACTION_TIDY_DATA")) {
				manager.pendingActions.remove(action);
				ScreenSwitcher switcher = DataManager.getInstance()
						.getScreenSwitcher();
				if (switcher != null) {
					ImeiHelper imeiHelper = switcher.getImeiHelper();
					if (imeiHelper != null) {
						imeiHelper.clearCache();
					}
				}
				StatisticsPrefs.recordNoUploadDate(manager.context);
				// Asks for the next tidy one hour (3600000 ms) after this one.
				AppsDataManager.scheduleTidy(manager, 3600000L);
			}
		} catch (Exception e) {
			// Any exception from the handlers is swallowed and only logged at info level, with the
			// action name attached.
			action = "TaskReceiver onReceive err, action = " + action;
			Log.i("ggheart", action);
		}
	}
}

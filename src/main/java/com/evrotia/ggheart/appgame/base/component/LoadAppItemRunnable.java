/*
 * Loads details for the app in downloadingAppId and downloadingPkgName: loader type 100 for
 * gostoreType 1, 2 or 13, and 101 for 12 or 14. The result goes into activity.appInfo, and then
 * 220 is posted if appInfo is null and 221 otherwise. For other types appInfo keeps its earlier
 * value, and that value decides the message.
 */
package com.evrotia.ggheart.appgame.base.component;

import com.evrotia.ggheart.appgame.base.netlog.AppDataLoader;

class LoadAppItemRunnable implements Runnable {
	final AppDetailActivity activity;

	LoadAppItemRunnable(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.gostoreType == 1
				|| activity.gostoreType == 2
				|| activity.gostoreType == 13) {
			activity.appInfo = AppDataLoader.loadAppInfo(activity, 100,
					activity.downloadingAppId, activity.downloadingPkgName);
		} else {
			if (activity.gostoreType == 12
					|| activity.gostoreType == 14) {
				activity.appInfo = AppDataLoader.loadAppInfo(activity, 101,
						activity.downloadingAppId, activity.downloadingPkgName);
			}
		}

		if (activity.appInfo == null) {
			activity.handler.sendEmptyMessage(220);
		} else {
			activity.handler.sendEmptyMessage(221);
		}
	}
}

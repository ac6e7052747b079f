/*
 * First stage: lists the installed apps and posts them as message 5, then loads the saved game and
 * ignored sets. It splits the apps into AppItems for saved games and otherApps for the rest,
 * leaving out ignored packages. It starts recommendThread to process otherApps, then posts the
 * games as message 1. Message 3 is sent only if a game was found, so otherwise the loading view
 * stays for the later stages.
 */
package com.evrotia.ggheart.appgame.gamecenter.component;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class ScanAppsTask implements Runnable {
		final AppListManager owner;

		ScanAppsTask(AppListManager owner) {
			this.owner = owner;
		}

		public void run() {
			Log.d("MyGame", "scaning ...");
			List<ApplicationInfo> installedApps = owner.packageManager
					.getInstalledApplications(0);
			Log.d("MyGame", "apps " + installedApps.size());
			
			//给界面发送installedApps信息
			owner.handler.obtainMessage(5, 0, owner.instanceId,
					installedApps).sendToTarget();
			
			// 首先初始化gamePackages
			owner.loadGamePackages();

			// 初始化ignoredPackages
			owner.loadIgnoredPackages();

			List<AppItem> games = new ArrayList();
			owner.otherApps = new ArrayList();
			for (ApplicationInfo info : installedApps) {
				boolean hit;
				synchronized (AppListManager.lock) {
					hit = AppListManager.gamePackages.contains(info.packageName);
				}
				if (hit) {
					Log.d("MyGame", "hit " + info.packageName);
					AppItem item = AppItem.create(owner.packageManager, info);
					if (item != null) {
						games.add(item);
					}
				} else {
					// ignoredPackages is read without the lock, unlike gamePackages.
					if (!AppListManager.ignoredPackages.contains(info.packageName)) {
						owner.otherApps.add(info);
					}
				}
			}
			Log.d("MyGame", "games=" + games.size() + " other=" + owner.otherApps.size());

			owner.scanThread = null;

			// otherApps is fully built before this start, because RecommendAppsTask reads it as
			// soon as it runs.
			owner.recommendThread.start();

			// send to view
			owner.handler.obtainMessage(1, 0, owner.instanceId, games)
					.sendToTarget();
			// stop loading view
			if (games.size() > 0)
				owner.handler.obtainMessage(3, 0, owner.instanceId)
						.sendToTarget();
		}
	}

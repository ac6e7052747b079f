/*
 * Background rescan of installed apps. It builds a fresh AppInfo2 list, updates the engine's
 * stored list, and sends the fresh list as message msgId. When the intent carries a
 * changed-package list, any listed package that matches no scanned app is broadcast as removed.
 */
package com.evrotia.ggheart.data;

import android.content.Intent;

import com.go.util.PackageUtils;
import com.go.util.debug.DebugLog;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.info.AppInfo2;

import java.util.ArrayList;
import java.util.List;

class AppRescanThread extends Thread{
	final AppInfoProvider engine;
	final Intent intent;
	final int msgId;
	AppRescanThread(AppInfoProvider engine, String threadName, Intent intent, int msgId) {
		super(threadName);
		this.engine = engine;
		this.intent = intent;
		this.msgId = msgId;
	}
	
	@Override
	public void run() {
		String[] packages = null;
   		if (intent != null)
   			packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
   		DebugLog.log("AppDataEngine", "asynReScanSysApp begin");
   		final List list = PackageUtils.queryApps(engine.packages);
   		final ArrayList<AppInfo2> appInfos = AppInfoProvider.buildAppInfos(engine, list);
   		final ArrayList<AppInfo2> oldList = engine.loadAppInfos();
   		AppInfoProvider.updateAppInfos(engine, oldList);
   		GoLauncher.sendMessage(engine, msgId, 0,null, appInfos);
   		// Starts with every listed package and drops each one found among the scanned apps. With
   		// extra [a, b] and only a scanned, [b] is broadcast. remove deletes only the first
   		// occurrence, so [a, a] with a scanned leaves one a.
   		if (packages != null && appInfos != null) {
   			// packages that no longer resolve to any scanned app
   			ArrayList<String> removedList = new ArrayList<String>(16);
   			final int packageLength = packages.length;
   			for (int i = 0; i < packageLength; i++) {
   				removedList.add(packages[i]);
   			}
   			for(int i = 0; i < packages.length; i++) {
   				String packageName = packages[i];
   				for (AppInfo2 appInfo : appInfos) {
   					final String name = PackageUtils.getPackageName(appInfo.mIntent);
   					if (name != null && name.equals(packageName)) {
   						removedList.remove(packageName);
   						break;
   					}
   				}
   			}
   			// Nothing is broadcast when every listed package still resolves.
   			if (removedList.size() > 0) {
   				GoLauncher.broadcastDefault(engine, 1106, -1, null, removedList);
   			}
   			removedList.clear();
   		}
   		DebugLog.log("AppDataEngine", "asynReScanSysApp end");
	}
}

/*
 * Supplies BaseTaskManager's process-to-intent map from the launcher's installed-application data,
 * so the running list only shows processes of apps that data knows about.
 */
package com.go.launcher.taskmanager;

import android.content.ComponentName;

import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import java.util.Iterator;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于应用列表的任务管理器
 */
class ConfiguredTaskManager extends BaseTaskManager {

	/* (non-Javadoc)
	 * @see com.go.launcher.taskmanager.BaseTaskManager#loadIgnoredIntents()
	 */
	@Override
	protected void loadIgnoredIntents() {
		// map each app's process name to its intent
		intentsByProcess.clear();
		// Null entries and values are skipped. When two apps share a process name, the one met
		// later in the map's iteration wins, and that order is not defined.
		ConcurrentHashMap infos = GOLauncherApp.getDataManager().getAppInfoMap();
		if (infos != null) {
			Iterator<Entry<ComponentName, AppInfo2>> it = infos.entrySet().iterator();
			while (it.hasNext()) {
				Entry<ComponentName, AppInfo2> entry = it.next();
				if (entry != null) {
					AppInfo2 info = entry.getValue();
					if (info != null) {
						intentsByProcess.put(info.mProcessName, info.mIntent);
					}
				}

			}
		}
	}

}

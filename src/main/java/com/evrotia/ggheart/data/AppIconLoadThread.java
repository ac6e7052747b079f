/*
 * Background thread that fills in missing icons and refreshes titles for a list of AppInfo2 items.
 * When the loop ends it sends two broadcasts and then sets engine.loaded to true. A null list
 * skips all of this, so loaded is never set.
 */
package com.evrotia.ggheart.data;

import com.go.util.debug.DebugLog;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.info.AppInfo2;

import java.util.ArrayList;

class AppIconLoadThread extends Thread{
	final AppInfoProvider engine;
	final ArrayList appInfos;
	AppIconLoadThread(AppInfoProvider engine, String threadName, ArrayList appInfos) {
		super(threadName);
		this.engine = engine;
		this.appInfos = appInfos;
	}
	
	@Override
	public void run() {
		super.run();
		if (appInfos != null) {
			final int N = appInfos.size();
			for (int i = 0; i < N; i++) {
				// Yields between items so other threads get a turn during a long load.
				Thread.yield();
				AppInfo2 item = (AppInfo2) appInfos.get(i);
				if (item != null) {
					// Compares by identity: only items with no icon, or still holding the engine's
					// shared default icon, are reloaded. Titles are reloaded for every item.
					if(item.mIcon == null || item.mIcon == engine.defaultIcon) {
						item.setIcon(engine.loadIcon(item));
					}
					item.setTitle(engine.loadTitle(item));
				}
			}
			
			DebugLog.log("AppDataEngine", "End AppDataEngine.asynLoadIconsAndTitles before broadcast");
			GoLauncher.broadcastDefault(engine, 1111, 0, null, null);
			// 系统标题和图标均已更新，其中已有的系统条目修改标题后应调用该接口进行广播通知
			GoLauncher.broadcastDefault(engine, 1112, 0, null, null);
			engine.loaded = true;
			DebugLog.log("AppDataEngine", "End AppDataEngine.asynLoadIconsAndTitles");
		}
	}
}

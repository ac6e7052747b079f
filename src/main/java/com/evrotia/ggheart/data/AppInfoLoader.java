/*
 * Runnable that walks a list of AppInfo2 and, for each item, loads the title and icon that its
 * flags enable into an AppItemHolder. It hands each holder to the engine's handler as message 6.
 * stop() sets a volatile flag that is checked before each item, so the loop ends between items.
 * The closing broadcast is still sent after a stop.
 */
package com.evrotia.ggheart.data;

import android.os.Message;

import com.go.util.debug.DebugLog;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.info.AppInfo2;

import java.util.ArrayList;

class AppInfoLoader implements Runnable{
	final AppInfoProvider engine;
	private volatile boolean stopped;
	private boolean loadTitles;
	/**
	 * Both flags start false; setLoadIcons must be called before run for icons to load.
	 */
	private boolean loadIcons;
	private ArrayList appInfos;
	public AppInfoLoader(AppInfoProvider engine, ArrayList appInfos) {
		this.engine = engine;
		this.stopped = false;
		this.loadTitles = false;
		this.loadIcons = false;
		this.appInfos = appInfos;
	}
	
	public void stop() {
		this.stopped = true;
	}
	
	public void setLoadIcons(boolean loadIcons) {
		this.loadIcons = loadIcons;
	}
	
	@Override
	public void run() {
		if (appInfos != null) {
			DebugLog.log("AppDataEngine", "Begin AppDataEngien LoadThread() ");
			final int N = appInfos.size();
			for(int i = 0; i < N && !stopped; i++) {
				AppInfo2 item = (AppInfo2) appInfos.get(i);
				// A new holder is created for every item, so the handler receives its own object
				// per item even when no flag is set.
				AppItemHolder holder = new AppItemHolder(engine, item);
				if (loadTitles) {
					holder.setTitle(engine.loadTitle(item));
				}
				if (loadIcons) {
					holder.setIcon(engine.loadIntentIcon(item.mIntent));
				}
				// With no handler, the loaded values are dropped.
				if (engine.handler != null) {
					// hand the loaded item over to the engine's handler
					Message message = engine.handler.obtainMessage();
					message.what = 6;
					message.obj = holder;
					engine.handler.sendMessage(message);
				}
			}
			DebugLog.log("AppDataEngine", "end AppDataEngien LoadThread() before broadcast");
			GoLauncher.broadcastDefault(engine, 1112, 0, null, null);
			DebugLog.log("AppDataEngine", "end AppDataEngien LoadThread() ");
		}
	}
	
}

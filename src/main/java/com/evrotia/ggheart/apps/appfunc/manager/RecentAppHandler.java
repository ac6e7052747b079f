/*
 * Runs recent-app changes on the looper of the thread that created it: what 0 adds and what 1
 * removes the Intent in obj, and what 2 clears all, each by calling the owning RecentAppManager.
 */
package com.evrotia.ggheart.apps.appfunc.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class RecentAppHandler extends Handler {
	final RecentAppManager owner;

	RecentAppHandler(RecentAppManager manager) {
		super();
		owner = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
			case 0 : {
				Intent intent = (Intent) msg.obj;
				owner.addRecentApp(intent);
				break;
			}
			case 1 : {
				Intent intent = (Intent) msg.obj;
				owner.removeRecentApp(intent);
				break;
			}
			case 2 : {
				owner.clearRecentApps();
				break;
			}
		}
	}
}

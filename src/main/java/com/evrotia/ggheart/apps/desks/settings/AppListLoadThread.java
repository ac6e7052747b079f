/*
 * Background thread that fetches app infos from the provider, then stores and sorts them as the
 * shared appList under list.lock before posting code 1000 to the list's handler.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.os.Message;

import com.evrotia.ggheart.data.AppInfoProvider;

class AppListLoadThread extends Thread {
	final AppList list;
	final AppInfoProvider manager;
	
	AppListLoadThread(AppList list, String name, AppInfoProvider manager) {
		super(name);
		this.list = list;
		this.manager = manager;
	}

	public void run() {
        synchronized(list.lock) {
            list.appList = manager.getAppInfos();
            if (list.adapter != null) {
                list.adapter.notifyDataSetChanged();
            }
            list.sortAppList();
        }
        Message msg = new Message();
        msg.what = 1000;
        // Code 1000 is the one AppListHandler acts on.
        list.handler.sendMessage(msg);
	}
}

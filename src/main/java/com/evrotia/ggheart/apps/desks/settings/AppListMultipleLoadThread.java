/*
 * Background thread that, under multiple.lock, fills multiple.appList from the provider, sorts it,
 * and appends one FALSE entry to checkedStates per app before posting code 1000 to the handler.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.os.Message;

import com.evrotia.ggheart.data.AppInfoProvider;

import java.util.ArrayList;

class AppListMultipleLoadThread extends Thread {

	final AppListMultiple multiple;
	final AppInfoProvider manager;
	
	AppListMultipleLoadThread(AppListMultiple multiple, String name, AppInfoProvider manager) {
		super(name);
		this.multiple = multiple;
		this.manager = manager;
	}
    
	public void run() {
       synchronized(this.multiple.lock) {
            this.multiple.appList = this.manager.getAppInfos();
            if (this.multiple.adapter != null) {
                this.multiple.adapter.notifyDataSetChanged();
            }
            this.multiple.sortAppList();
            // The count is taken after sorting; with three apps, three FALSE values are appended.
            final int count = this.multiple.appList.size();
            final ArrayList<Boolean> states = this.multiple.checkedStates;
            // A null checkedStates means nothing is appended and this thread sends no message.
            if (states != null) {
            	for (int i = 0; i < count; ++i) {
            		states.add(Boolean.FALSE);
            	}
                Message msg = new Message();
                msg.what = 1000;
                this.multiple.handler.sendMessage(msg);
            }
        }
	}
}

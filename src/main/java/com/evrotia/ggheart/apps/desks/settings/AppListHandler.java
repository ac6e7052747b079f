/*
 * Handler for code 1000, which AppListLoadThread sends once appList is filled: it installs the
 * adapter on the list and dismisses the progress display.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.os.Handler;
import android.os.Message;

class AppListHandler extends Handler {
	
	final AppList list;
	
	AppListHandler(AppList list) {
		this.list = list;
	}
	
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
            	list.setListAdapter(list.adapter);
            	list.dismissProgress();
                break;
            default:
                break;
        }
    }
}

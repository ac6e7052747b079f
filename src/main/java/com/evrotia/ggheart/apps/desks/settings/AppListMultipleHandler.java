/*
 * Handler for code 1000 from AppListMultipleLoadThread: it dismisses the progress display, then
 * sets the adapter on the list view; other codes are ignored.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.os.Handler;
import android.os.Message;

class AppListMultipleHandler extends Handler {
	
	final AppListMultiple multiple;
	
	AppListMultipleHandler(AppListMultiple multiple) {
		this.multiple = multiple;
	}
	
	public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
            	multiple.dismissProgress();
            	multiple.listView.setAdapter(multiple.adapter);
                break;
            default:
                break;
        }
    } 
}

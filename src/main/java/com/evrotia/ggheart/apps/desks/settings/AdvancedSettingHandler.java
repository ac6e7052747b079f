/*
 * Handler routing activity messages: code 1 reports loaded settings to the activity, and code 2
 * dismisses the progress display and then sends code 3 to the activity's cleanHandler.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.os.Handler;
import android.os.Message;

class AdvancedSettingHandler extends Handler {
	
	final AdvancedSettingActivity activity;
	
	AdvancedSettingHandler(AdvancedSettingActivity activity) {
		this.activity = activity;
	}
	
    public void handleMessage(Message msg) {
        if (msg != null) {
        	if (1 == msg.what) {
        		activity.onSettingsLoaded();
        	} else if (2 == msg.what) {
        		activity.dismissProgress();
        		activity.cleanHandler.sendEmptyMessage(3);
        	}
        }
    }
}

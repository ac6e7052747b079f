/*
 * Handler that shows the activity's dialog when it receives message 3; null messages, other codes
 * and a null dialog are all ignored.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.os.Handler;
import android.os.Message;

class AdvancedSettingDialogHandler extends Handler {
	
	final AdvancedSettingActivity activity;
	
	AdvancedSettingDialogHandler(AdvancedSettingActivity activity) {
		this.activity = activity;
	}
	    
	@Override
    public void handleMessage(Message msg) {
        if (msg != null && 3 == msg.what && activity.dialog != null) {
    		activity.dialog.show();
        }
    }
}

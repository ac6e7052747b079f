/*
 * Receives the stateFlag message sent by IconStyleLoadThread once loading is done. It removes the
 * loading dialog if one is still shown and then refreshes the preferences.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.os.Handler;
import android.os.Message;

class IconStyleHandler extends Handler {
    
    final IconStyleSettingActivity activity;
    
    IconStyleHandler(IconStyleSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        if (msg.what == IconStyleSettingActivity.stateFlag) {
            if (activity.loadingDialog != null) {
                activity.removeDialog(IconStyleSettingActivity.loadingDialogId);
                activity.loadingDialog = null;
            }
            
            activity.refreshPreferences();
        }
    }
}

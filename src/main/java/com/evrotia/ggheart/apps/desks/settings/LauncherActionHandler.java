package com.evrotia.ggheart.apps.desks.settings;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the handler's thread and waits for message 1000 from LauncherActionLoadThread. On that
 * message it closes the progress dialog and attaches the adapter, so the list view gets its
 * adapter only after the data is ready.
 */
class LauncherActionHandler extends Handler {
    
    final LauncherActionList list;
    
    LauncherActionHandler(LauncherActionList list) {
        this.list = list;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // shortcuts finished loading
            case 1000:
                list.dismissProgressDialog();
                list.actionListView.setAdapter(list.listAdapter);
                break;                                
            default:
                break; 
        }
    }
}

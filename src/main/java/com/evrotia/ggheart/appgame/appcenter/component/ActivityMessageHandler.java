/*
 * Runs on the looper of the thread that built it and turns messages into actions on the owning
 * activity: what 11 queues an install and 12 an uninstall of the package name in obj, and 5 opens
 * GoStore and finishes the activity.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evrotia.ggheart.apps.gowidget.gostore.GoStore;

class ActivityMessageHandler extends Handler {
    final AppsManagementActivity activity;
    
    ActivityMessageHandler(AppsManagementActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        String obj = null;
        switch (msg.what) {
        case 11:
            obj = (String) msg.obj;
            activity.enqueueInstall(obj);
            break;
        case 12:
            obj = (String) msg.obj;
            activity.enqueueUninstall(obj);
            break;
        case 5:
            Intent intent = new Intent();
            intent.setClass(activity, GoStore.class);
            activity.startActivity(intent);
            activity.finish();
            break;
        // Any other what value is ignored.
        default:
            break;
        }
    }
}

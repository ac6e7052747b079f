/*
 * Receiver that, on the broadcast returning every download task, passes the intent's parcelable
 * task list to the manage tab's setAppList. Other actions are ignored, and a missing extra passes
 * null.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

class DownloadListReceiver extends BroadcastReceiver {

	final MainViewGroup mainView;
	
	DownloadListReceiver(MainViewGroup mainView) {
		this.mainView = mainView;
	}
	
    @Override
    public void onReceive(Context context, final Intent intent) {
        String action = intent.getAction();
        if ("com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.ACTION_RETURN_ALL_DOWNLOAD_TASK".equals(action)) {
            ArrayList tasks = intent.getParcelableArrayListExtra("key_all_download_task");
            mainView.tabManageView.setAppList(tasks);
        }
    }

}

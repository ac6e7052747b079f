/*
 * Receiver that forwards each DownloadTask carried in an intent to the manage tab's
 * onDownloadProgress, and to the search view's download state when a search view exists; the
 * action is not checked.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.ggheart.apps.download.DownloadTask;

class DownloadUpdateReceiver extends BroadcastReceiver {

	final MainViewGroup mainView;
	
	DownloadUpdateReceiver(MainViewGroup mainView) {
		this.mainView = mainView;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadTask task = (DownloadTask) intent.getParcelableExtra("UPDATE_DOWNLOAD_INFO");
        mainView.tabManageView.onDownloadProgress(task);
        if (mainView.searchView != null) {
        	mainView.searchView.updateDownloadState(task);
        }
    }

}

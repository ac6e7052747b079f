/*
 * When the status-bar icon's broadcast arrives, asks the service to bring the app forward and then
 * collapses the status bar.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.go.util.statusbar.StatusBarUtil;

/**
 * 状态栏图标被点击
 */
class StatusBarReturnReceiver extends BroadcastReceiver {
	final MusicPlaybackService service;
	
	StatusBarReturnReceiver(MusicPlaybackService service) {
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("status_bar_return")) {
			service.returnToApp(); // 回到应用

			// A failed collapse is only printed; by then the return to the app has already been
			// requested.
			try {
				StatusBarUtil.collapse(service);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
};

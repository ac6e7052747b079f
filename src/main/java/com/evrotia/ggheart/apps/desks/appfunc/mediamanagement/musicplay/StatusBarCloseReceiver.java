/*
 * Stops playback when it receives a broadcast with the status-bar close action.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 状态栏关闭音乐播放按钮监听
 */
class StatusBarCloseReceiver extends BroadcastReceiver{
	final MusicPlaybackService service;
	
	StatusBarCloseReceiver(MusicPlaybackService service) {
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The action must match this exact string, spelling included, and the intent must carry an
		// action.
		if (action.equals("status_bar_colse")) {
			service.stop();
		}		
	}
};

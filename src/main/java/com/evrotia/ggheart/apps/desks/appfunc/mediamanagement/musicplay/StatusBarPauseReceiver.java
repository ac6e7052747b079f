/*
 * Toggles playback from the status-bar play/pause button: it pauses if the service is playing and
 * otherwise plays.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 状态栏暂停/播放按钮监听
 */
class StatusBarPauseReceiver extends BroadcastReceiver{
	final MusicPlaybackService service;
	
	StatusBarPauseReceiver(MusicPlaybackService service) {
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("status_bar_pause")) {
			// The choice rests on the service's playing flag at the moment the broadcast arrives.
			if (service.playing) {
			  service.pause();	
			} else {
			  service.play();	
			}
		}		
	}
};

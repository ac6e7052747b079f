/*
 * Updates the owner's playing marker from media_play_changed broadcasts: finished playback clears
 * it with id 0, otherwise the audioId extra becomes the playing id.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 播放广播接收者
 *
 */
class MediaPlayChangedReceiver extends BroadcastReceiver {

	final MusicSelectView owner;
	
	MediaPlayChangedReceiver(MusicSelectView owner) {
		this.owner =  owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions are ignored; a matching intent must carry extras.
		if (intent.getAction().equals("media_play_changed")) {
			boolean playover = intent.getExtras().getBoolean("playover");
			if (playover) {
				owner.setPlaying(0);
			} else {
				long playingId = intent.getExtras().getLong("audioId");
				owner.setPlaying(playingId);
			}
		}
	}
	
}

/*
 * Turns MediaPlayer completion into message 2 on the MusicPlayer's handler, which
 * MusicPlaybackHandler treats as the end of a track.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay;

import android.media.MediaPlayer;

/**
 * 播放完毕监听
 */
class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final MusicPlayer player;
	
	PlayerCompletionListener(MusicPlayer player) {
		this.player = player;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		player.handler.sendEmptyMessage(2);						
	}
}

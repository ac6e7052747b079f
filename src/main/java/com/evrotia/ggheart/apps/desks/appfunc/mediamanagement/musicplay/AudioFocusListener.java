/*
 * Forwards each audio focus change from the system to the playback service's handler as message 3,
 * with the focus code in arg1.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay;

import android.media.AudioManager;

/**
 * 音频焦点变化监听
 */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final MusicPlaybackService service;
	
	AudioFocusListener(MusicPlaybackService service) {
		this.service = service;
	}
	
	@Override
	public void onAudioFocusChange(int focusChange) {
		service.mHandler.obtainMessage(3, focusChange, 0).sendToTarget();			
	}
}

/*
 * Runs the playback service's deferred work on a single handler. Message 2 (track ended) either
 * replays or advances. Message 3 maps the focus code in arg1 to play, stop, pause or ducking.
 * Messages 4 and 5 step the volume down or up by re-posting themselves every 10 ms. Message 6
 * shows a toast saying the last song was reached. The volume field is the only state here; focus
 * handling and both fades read and write it, so a fade always starts from wherever the last step
 * or duck left it.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.evrotia.ggheart.components.ToastMaker;

import go.launcher.theme.KissMe.R;

/**
 * 音乐播放服务调度handler
 */
class MusicPlaybackHandler extends Handler {
	
	/**
	 * 服务
	 */
	final MusicPlaybackService service; 
	
	/**
	 * 当前音量
	 */
	float volume = 1.0f;
	
	/**
	 * 构造
	 * @param service 服务
	 */
	MusicPlaybackHandler(MusicPlaybackService service) {
		this.service = service;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		
			// 播放结束
			case 2:
				// 重复当前曲目
				if (service.mRepeatMode == 1) {
					// Repeat mode 1 rewinds to 0 and plays the same track again; every other mode
					// moves on through next.
					service.seek(0);
					service.play();
				} else {
					service.next();
				}
				break;
				
			// 音频焦点变化
			case 3:
				switch (msg.arg1) {
					// 获得播放焦点
					case AudioManager.AUDIOFOCUS_GAIN:
						Log.v("MusicPlaybackService", "AudioFocus: received AUDIOFOCUS_GAIN");
						if (!service.playing) {
							// Restores full volume before playing, because an earlier duck may
							// have left it at 0.1.
							volume = 1.0f;
							service.mPlayer.setVolume(volume);
							service.play();
						} else {
							// Already playing, for example after a duck: cancels any pending
							// fade-down and starts the fade-up from the current volume.
							service.mHandler.removeMessages(4);
							service.mHandler.sendEmptyMessage(5);
						}
						break;
					// 失去焦点
					case AudioManager.AUDIOFOCUS_LOSS:
						Log.v("MusicPlaybackService", "AudioFocus: received AUDIOFOCUS_LOSS");
						service.stop();
						break;
					// 暂时失去焦点（来电等）
					case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
						Log.v("MusicPlaybackService", "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
						// Only pauses if playing, so a transient loss never resumes something the
						// user had stopped.
						if (service.playing) {
							service.pause();
						}
						break;
					// 暂时失去焦点，但是可以混音
					case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
						if (service.playing) {
							// Ducks to 0.1 while another app briefly takes focus; a later gain
							// fades back up through message 5.
							volume = 0.1f;
							service.mPlayer.setVolume(volume);
						}
						break;
					default:
						Log.e("MusicPlaybackService", "Unknown audio focus change code");
				}
				break;
				
			// 音量渐弱
			case 4:
				// Drops 0.05 per 10 ms tick and stops re-posting once it reaches the 0.2 floor;
				// starting from 1.0 this takes about 16 ticks.
				volume -= 0.05f;
				if (volume > 0.2f) {
					service.mHandler.sendEmptyMessageDelayed(4, 10);
				} else {
					volume = 0.2f;
				}
				if (service.mPlayer != null)
					service.mPlayer.setVolume(volume);
				break;
				
			// 音量渐强
			case 5:
				// Rises 0.01 per 10 ms tick and clamps at 1.0; starting from a 0.1 duck this takes
				// about 90 ticks, roughly 0.9 s.
				volume += 0.01f;
				if (volume < 1.0f) {
					service.mHandler.sendEmptyMessageDelayed(5, 10);
				} else {
					volume = 1.0f;
				}
				if (service.mPlayer != null)
					service.mPlayer.setVolume(volume);
				break;
			case 6 :
				//已经播放到列表的最后一首
				ToastMaker.makeText(service,R.string.play_to_last_song,Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}
};

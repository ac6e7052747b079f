/*
 * Wraps one MediaPlayer for the playback service. loadSource resets the engine and prepares a file
 * path or content URI synchronously, recording success in prepared; the other methods pass
 * straight through to the engine. Completion goes through PlayerCompletionListener to the handler
 * given by setHandler, so setHandler must be called before any track can finish.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;

import java.io.IOException;

/**
 * 播放器
 */
class MusicPlayer {

	/**
	 * open的文件一播放完毕
	 */
	MediaPlayer.OnCompletionListener completionListener;

	/**
	 * 服务
	 */
	final MusicPlaybackService service;
	
	/**
	 * 音乐播放引擎
	 */
	private MediaPlayer player;
	
	/**
	 * 是否准备好了
	 */
	private boolean prepared;
	
	/**
	 * 接收播放完毕消息的handler
	 */
	Handler handler;

	/**
	 * 构造
	 * @param service 服务
	 */
	public MusicPlayer(MusicPlaybackService service) {
		this.service = service;
		player = new MediaPlayer();
		prepared = false;
		completionListener = new PlayerCompletionListener(this);
		// A partial wake lock keeps the CPU running during playback while the screen is off.
		player.setWakeMode(service,
				PowerManager.PARTIAL_WAKE_LOCK);
		player.setOnCompletionListener(completionListener);
	}

	/**
	 * 初始化handler
	 * @param handler 接收播放完毕消息的handler
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 加载播放文件
	 * @param path 文件路径
	 */
	public void loadSource(String path) {
		try {
			// MediaPlayer accepts a new data source only after reset, and the old prepared
			// listener is cleared because prepare below is synchronous.
			player.reset();
			player.setOnPreparedListener(null);
			if (path.startsWith("content://")) {
				player.setDataSource(service, Uri.parse(path));
			} else {
				player.setDataSource(path);
			}
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.prepare();
		} catch (IOException ex) {
			// On an IO or argument failure the method returns with prepared false, so callers must
			// check isPrepared before start.
			prepared = false;
			return;
		} catch (IllegalArgumentException ex) {
			prepared = false;
			return;
		}
		prepared = true;
	}

	/**
	 * 是否准备好了
	 * @return 是否准备好了
	 */
	public boolean isPrepared() {
		return prepared;
	}

	/**
	 * 开始播放
	 */
	public void start() {
		player.start();
	}

	/**
	 * 重置
	 */
	public void reset() {
		player.reset();
		// Any reset leaves the player unprepared until the next successful loadSource.
		prepared = false;
	}

	/**
	 * 释放
	 */
	public void release() {
		reset();
		// After release the engine cannot be used again; a new MusicPlayer is needed.
		player.release();
	}

	/**
	 * 暂停
	 */
	public void pause() {
		player.pause();
	}

	/**
	 * 获取时长
	 * @return 时长ms
	 */
	public long duration() {
		return player.getDuration();
	}

	/**
	 * 获取当前position
	 * @return 当前位置
	 */
	public long position() {
		return player.getCurrentPosition();
	}

	/**
	 * 移动到指定位置
	 * @param whereto 指定位置
	 * @return 指定位置
	 */
	public long seekTo(long whereto) {
		// The position is cast to int for MediaPlayer, and the requested value is returned, not
		// the position the engine settles on.
		player.seekTo((int) whereto);
		return whereto;
	}

	/**
	 * 设置音量
	 * @param vol 音量
	 */
	public void setVolume(float vol) {
		player.setVolume(vol, vol);
	}
}

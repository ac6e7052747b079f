/*
 * Bound service that owns the playback queue and the MusicPlayer. Queue moves (open, next,
 * previous, skipTo) set queuePos. openCurrent then calls readTrack to load that track's metadata
 * from MediaStore, hands its path to the player and watches its folder. play takes audio focus,
 * starts the player, refreshes the notification and broadcasts the change. The notification's five
 * intents send package-scoped broadcasts back to the five receivers registered in onCreate. The
 * queue and transport methods are synchronized on the service, and playing is volatile so
 * isPlaying can read it without the lock.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;

import go.launcher.theme.KissMe.R;

/**
 * 音乐播放服务：维护播放队列，用 MusicPlayer 播放，在状态栏显示带上一首/播放暂停/下一首/关闭按钮的通知，
 * 并以 "media_play_changed"（extras audioId, playover）和 "media_play_closed" 广播播放状态。
 * 重复模式：0 关闭，1 单曲，2 全部。
 */
public class MusicPlaybackService extends Service {
	private static final int NOTIFICATION_ID = 25001;
	private static final String CHANNEL_ID = "music_playback";

	MusicPlayer mPlayer;
	MusicPlaybackHandler mHandler;
	volatile boolean playing;
	int mRepeatMode = 0;

	private boolean shuffle;
	private final ShuffleIndexPicker shufflePicker = new ShuffleIndexPicker();
	/**
	 * An empty queue with queuePos -1 means nothing has been opened yet.
	 */
	private long[] queue = new long[0];
	private int queuePos = -1;
	private long playlistId = -1;

	private long audioId = -1;
	private String trackName;
	private String artistName;
	private String albumName;
	private long albumId = -1;
	private String path;

	private AudioManager audioManager;
	private AudioFocusListener focusListener;
	private MediaFileObserver fileObserver;
	private MusicPlaybackBinder binder;

	private StatusBarPrevReceiver prevReceiver;
	private StatusBarNextReceiver nextReceiver;
	private StatusBarPauseReceiver pauseReceiver;
	private StatusBarCloseReceiver closeReceiver;
	private StatusBarReturnReceiver returnReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler = new MusicPlaybackHandler(this);
		mPlayer = new MusicPlayer(this);
		mPlayer.setHandler(mHandler);
		binder = new MusicPlaybackBinder(this);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		focusListener = new AudioFocusListener(this);

		prevReceiver = new StatusBarPrevReceiver(this);
		nextReceiver = new StatusBarNextReceiver(this);
		pauseReceiver = new StatusBarPauseReceiver(this);
		closeReceiver = new StatusBarCloseReceiver(this);
		returnReceiver = new StatusBarReturnReceiver(this);
		register(prevReceiver, "status_bar_prev");
		register(nextReceiver, "status_bar_next");
		register(pauseReceiver, "status_bar_pause");
		// The action string must stay identical to the one used for the close action in
		// showNotification.
		register(closeReceiver, "status_bar_colse");
		register(returnReceiver, "status_bar_return");
	}

	private void register(android.content.BroadcastReceiver receiver, String action) {
		IntentFilter filter = new IntentFilter(action);
		// API 33 added the export flag; RECEIVER_NOT_EXPORTED limits these receivers to broadcasts
		// from this app, which is what the package-scoped PendingIntents send.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// The player is reset, focus is released and the notification is cancelled before the
		// receivers go; pending handler messages are then removed so none run after release.
		stopPlayer();
		unregisterReceiver(prevReceiver);
		unregisterReceiver(nextReceiver);
		unregisterReceiver(pauseReceiver);
		unregisterReceiver(closeReceiver);
		unregisterReceiver(returnReceiver);
		mHandler.removeCallbacksAndMessages(null);
		mPlayer.release();
		super.onDestroy();
	}

	/**
	 * 设置队列并从 position 开始播放（越界时取边界）
	 */
	public synchronized void open(long[] list, int position) {
		// A null or empty list leaves the current queue as it is.
		if (list == null || list.length == 0) {
			return;
		}
		// Copied so later changes to the caller's array do not alter the queue.
		queue = list.clone();
		// Example: position 9 in a 5-track queue plays index 4, and -3 plays index 0.
		queuePos = Math.max(0, Math.min(position, queue.length - 1));
		// This only loads the track; playback starts with a later play call.
		openCurrent();
	}

	private boolean openCurrent() {
		if (queuePos < 0 || queuePos >= queue.length) {
			return false;
		}
		// A track missing from MediaStore, or one without a file path, stops here and the player
		// keeps its previous source.
		if (!readTrack(queue[queuePos])) {
			return false;
		}
		mPlayer.loadSource(path);
		watchFolder();
		// The result is whether the player prepared the new source.
		return mPlayer.isPrepared();
	}

	private boolean readTrack(long id) {
		Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
		Cursor c = null;
		try {
			c = getContentResolver().query(uri, new String[] { "title", "artist", "album", "album_id",
					"_data" }, null, null, null);
			if (c == null || !c.moveToFirst()) {
				return false;
			}
			// The metadata fields are overwritten as soon as the row is found, even when path
			// turns out to be null.
			audioId = id;
			trackName = c.getString(0);
			artistName = c.getString(1);
			albumName = c.getString(2);
			albumId = c.getLong(3);
			path = c.getString(4);
			return path != null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private void watchFolder() {
		if (fileObserver != null) {
			fileObserver.stopWatching();
		}
		// The parent directory is watched; a path without a slash, or with only a leading one such
		// as "/a.mp3" (index 0), gets no observer.
		int slash = path.lastIndexOf('/');
		if (slash > 0) {
			fileObserver = new MediaFileObserver(this, path.substring(0, slash));
			fileObserver.startWatching();
		}
	}

	public boolean isPlaying() {
		return playing;
	}

	public synchronized void play() {
		// An unprepared player is first given the current track; if that fails, nothing starts and
		// nothing is broadcast.
		if (!mPlayer.isPrepared() && !openCurrent()) {
			return;
		}
		audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
		mPlayer.start();
		playing = true;
		// The notification is rebuilt on every play and pause so its play/pause action and ongoing
		// flag follow playing.
		showNotification();
		notifyChange(false);
	}

	public synchronized void pause() {
		// Pausing while not playing does nothing and broadcasts nothing.
		if (playing) {
			mPlayer.pause();
			playing = false;
			showNotification();
			notifyChange(false);
		}
	}

	/**
	 * 下一首：随机模式随机选一首；到队尾时重复全部则回到开头，否则停止并提示。
	 */
	public synchronized void next() {
		if (queue.length == 0) {
			return;
		}
		if (shuffle) {
			// Shuffle ignores the queue end and the repeat mode, so it never stops by itself.
			queuePos = shufflePicker.nextIndex(queue.length);
		} else if (queuePos + 1 < queue.length) {
			queuePos++;
		} else if (mRepeatMode == 2) {
			queuePos = 0;
		} else {
			// Message 6 is posted to the handler before stop runs.
			mHandler.sendEmptyMessage(6);
			stop();
			return;
		}
		// Loads the new index; play then starts it and refreshes the notification.
		openCurrent();
		play();
	}

	public synchronized void previous() {
		if (queue.length == 0) {
			return;
		}
		// At the first track without repeat-all, queuePos stays 0 and that track restarts.
		if (queuePos > 0) {
			queuePos--;
		} else if (mRepeatMode == 2) {
			queuePos = queue.length - 1;
		}
		openCurrent();
		play();
	}

	/**
	 * 停止播放，取消通知并广播播放结束与关闭
	 */
	public synchronized void stop() {
		// stop broadcasts playover true and then media_play_closed; stopPlayer alone, as used by
		// onDestroy, sends neither.
		stopPlayer();
		notifyChange(true);
		sendBroadcast(new Intent("media_play_closed").setPackage(getPackageName()));
	}

	private void stopPlayer() {
		// The player is reset only when prepared; stopping an idle player just clears the flag,
		// watcher, focus and notification.
		if (mPlayer.isPrepared()) {
			mPlayer.reset();
		}
		playing = false;
		if (fileObserver != null) {
			fileObserver.stopWatching();
			fileObserver = null;
		}
		audioManager.abandonAudioFocus(focusListener);
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
	}

	private void notifyChange(boolean playOver) {
		Intent intent = new Intent("media_play_changed");
		// setPackage keeps both broadcasts inside this app.
		intent.setPackage(getPackageName());
		intent.putExtra("playover", playOver);
		// audioId is the last track read, and it stays set after stop.
		intent.putExtra("audioId", audioId);
		sendBroadcast(intent);
	}

	private void showNotification() {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// API 26 requires a channel; creating one that already exists with the same id is allowed,
		// so it is done on every notification.
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.go_music_player), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		// The notification is ongoing only while playing, so a paused one can be swiped away.
		builder.setSmallIcon(R.drawable.go_music_player_icon)
				.setContentTitle(trackName)
				.setContentText(artistName)
				.setOngoing(playing)
				.setContentIntent(broadcast("status_bar_return", 0))
				.addAction(R.drawable.ic_mp_prev_btn, "prev", broadcast("status_bar_prev", 1))
				.addAction(playing ? R.drawable.ic_mp_pause_btn : R.drawable.ic_mp_play_btn,
						playing ? "pause" : "play", broadcast("status_bar_pause", 2))
				.addAction(R.drawable.ic_mp_next_btn, "next", broadcast("status_bar_next", 3))
				.addAction(R.drawable.ic_mp_record, "close", broadcast("status_bar_colse", 4));
		nm.notify(NOTIFICATION_ID, builder.build());
	}

	private PendingIntent broadcast(String action, int requestCode) {
		Intent intent = new Intent(action).setPackage(getPackageName());
		// FLAG_IMMUTABLE is required for PendingIntents when targeting API 31 or higher.
		return PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * 点击通知：回到桌面应用
	 */
	public void returnToApp() {
		// Falls back to a bare ACTION_MAIN intent for this package when there is no launcher
		// entry; NEW_TASK is needed to start an activity from a service.
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (intent == null) {
			intent = new Intent(Intent.ACTION_MAIN).setPackage(getPackageName());
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	public String getTrackName() {
		return trackName;
	}

	public String getAlbumName() {
		return albumName;
	}

	public long getAlbumId() {
		return albumId;
	}

	public String getArtistName() {
		return artistName;
	}

	public long getAudioId() {
		return audioId;
	}

	public long getTrackId() {
		return audioId;
	}

	public String getPath() {
		return path;
	}

	public String getCurrentPath() {
		return path;
	}

	public long getDuration() {
		// -1 means no source is prepared.
		return mPlayer.isPrepared() ? mPlayer.duration() : -1;
	}

	public long getPosition() {
		return mPlayer.isPrepared() ? mPlayer.position() : -1;
	}

	public long seek(long pos) {
		if (!mPlayer.isPrepared()) {
			return -1;
		}
		long duration = mPlayer.duration();
		// Clamps to 0..duration; when the duration is unknown (0 or less), only the lower bound
		// applies. Example: 90000 on a 60000 track seeks to 60000, and -5 seeks to 0.
		return mPlayer.seekTo(Math.max(0, duration > 0 ? Math.min(pos, duration) : pos));
	}

	public void setShuffle(boolean shuffle) {
		this.shuffle = shuffle;
	}

	public boolean isShuffle() {
		return shuffle;
	}

	public void setRepeat(int mode) {
		// The mode is stored as given, and only value 2 changes what next and previous do at the
		// queue ends.
		mRepeatMode = mode;
	}

	public int getRepeatMode() {
		return mRepeatMode;
	}

	public boolean isRepeating() {
		// Any non-zero mode, one track or whole queue, counts as repeating.
		return mRepeatMode != 0;
	}

	public int getQueuePosition() {
		return queuePos;
	}

	public long[] getQueue() {
		// A copy is returned so callers cannot change the live queue.
		return queue.clone();
	}

	public int getQueueSize() {
		return queue.length;
	}

	/**
	 * 替换队列，当前曲目在新队列中时保持其位置
	 */
	public synchronized void setQueue(long[] list) {
		if (list == null) {
			return;
		}
		queue = list.clone();
		// Example: current id 7 with the new queue {3,7,9} gives position 1; if the current track
		// is absent, queuePos stays -1 and openCurrent refuses until a new position is set.
		queuePos = -1;
		for (int i = 0; i < queue.length; i++) {
			if (queue[i] == audioId) {
				queuePos = i;
				break;
			}
		}
	}

	/**
	 * 播放队列中第 globalPos 首
	 */
	public synchronized void skipTo(long globalPos) {
		// Out-of-range positions are ignored, and the long is cast only after the bounds check.
		if (globalPos >= 0 && globalPos < queue.length) {
			queuePos = (int) globalPos;
			openCurrent();
			play();
		}
	}

	/**
	 * 从队列中去掉该曲目；正在播放的被去掉时停止
	 */
	public synchronized void removeFromQueue(long id) {
		// Two passes: the first counts the survivors to size the array, the second copies them in
		// order; every copy of id is removed.
		int count = 0;
		for (long q : queue) {
			if (q != id) {
				count++;
			}
		}
		long[] left = new long[count];
		int j = 0;
		for (long q : queue) {
			if (q != id) {
				left[j++] = q;
			}
		}
		// Checked before setQueue, because setQueue moves queuePos to -1 when the current track is
		// gone.
		boolean current = id == audioId;
		setQueue(left);
		if (current) {
			stop();
		}
	}

	/**
	 * 没有定时停止功能，始终为 -1
	 */
	public long getSleepTime() {
		return -1;
	}

	public long getSessionId() {
		// AppManager generates a new session id on every call.
		return audioManager.generateAudioSessionId();
	}

	public void setPlaylistId(long id) {
		playlistId = id;
	}

	public long getQueueId() {
		// Returns whatever setPlaylistId stored, or -1 until it is set.
		return playlistId;
	}

	/**
	 * 按专辑播放时队列名即当前曲目的专辑名
	 */
	public String getPlaylistName() {
		return albumName;
	}
}

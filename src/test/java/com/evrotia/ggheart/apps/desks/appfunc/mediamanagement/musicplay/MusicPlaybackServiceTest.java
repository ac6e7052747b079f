/*
 * Runs MusicPlaybackService against three fake songs, driving it through its binder interface,
 * broadcasts to its receivers and the static MusicUtils helpers. setUp works in order: the fake
 * media store, playable sources for ShadowMediaPlayer, audio rows whose ids the tests queue, and
 * only then the service and its wrapped binder. Each test opens a queue of those ids and checks
 * the current id, the playing state or the queue.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;

import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.TestMediaStore;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.util.MusicUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicPlaybackServiceTest {
	private MusicPlaybackService service;
	private MusicPlaybackInterface binder;
	private long[] ids;

	@Before
	public void setUp() {
		// Registered again for each test, so every test starts from an empty store.
		TestMediaStore.install();
		Context context = RuntimeEnvironment.getApplication();
		ids = new long[3];
		for (int i = 0; i < 3; i++) {
			String path = context.getCacheDir() + "/song" + i + ".mp3";
			// MediaInfo(180000, 0) gives a 180000 ms duration and no preparation delay, so
			// preparing the source completes without waiting.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
					new ShadowMediaPlayer.MediaInfo(180000, 0));
			ContentValues values = new ContentValues();
			values.put("_data", path);
			values.put("title", "Song " + i);
			values.put("artist", "Artist");
			values.put("album", "Album");
			values.put("album_id", 7);
			Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
			// TestMediaStore.insert appends the new row id, so in a fresh store the last segments
			// are 1, 2 and 3.
			ids[i] = Long.parseLong(uri.getLastPathSegment());
		}
		service = Robolectric.buildService(MusicPlaybackService.class).create().get();
		IBinder b = service.onBind(new Intent());
		// Calls go through the service's interface, as a client would make them, rather than
		// through the service object.
		binder = MusicPlaybackServiceStub.asInterface(b);
	}

	/** Job 7: play, pause, next, previous, seek through the binder, with the notification. */
	@Test
	public void playsQueueThroughBinder() throws Exception {
		// Queue of all three songs with index 1 current, so ids[1] plays.
		binder.open(ids, 1);
		binder.play();
		assertTrue(binder.isPlaying());
		assertEquals(ids[1], binder.getAudioId());
		assertEquals("Song 1", binder.getTrackName());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, Shadows.shadowOf(nm).getAllNotifications().size());

		// 5000 ms lies within the 180000 ms duration, so seek returns that position.
		assertEquals(5000, binder.seek(5000));
		binder.next();
		assertEquals(ids[2], binder.getAudioId());
		// From index 2, two steps back reach index 0.
		binder.prev();
		binder.prev();
		assertEquals(ids[0], binder.getAudioId());
		binder.pause();
		assertFalse(binder.isPlaying());
	}

	/** The status-bar buttons reach the service as broadcasts. */
	@Test
	public void statusBarButtonsControlPlayback() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		binder.open(ids, 0);
		binder.play();
		// setPackage keeps the broadcast to this app's receivers, and idling the main looper
		// delivers it before the check.
		context.sendBroadcast(new Intent("status_bar_next").setPackage(context.getPackageName()));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(ids[1], service.getAudioId());
		context.sendBroadcast(new Intent("status_bar_pause").setPackage(context.getPackageName()));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertFalse(service.isPlaying());
		context.sendBroadcast(new Intent("status_bar_colse").setPackage(context.getPackageName()));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		// Robolectric records every broadcast the app sent, so the service's close notice is found
		// among them.
		List<Intent> sent = Shadows.shadowOf((Application) context).getBroadcastIntents();
		boolean closed = false;
		for (Intent i : sent) {
			closed |= "media_play_closed".equals(i.getAction());
		}
		assertTrue(closed);
	}

	/** At the end of the list: repeat-all wraps to the first song, otherwise playback stops. */
	@Test
	public void endOfQueueFollowsRepeatMode() throws Exception {
		binder.open(ids, 2);
		binder.play();
		// With repeat mode 2, next from the last index wraps to index 0 and playback goes on.
		binder.setRepeatMode(2);
		binder.next();
		assertEquals(ids[0], binder.getAudioId());
		assertTrue(binder.isPlaying());

		binder.open(ids, 2);
		// Reopened at index 2 with mode 0, next runs past the end and playback stops.
		binder.setRepeatMode(0);
		binder.next();
		assertFalse(binder.isPlaying());
	}

	/** The panel's calls through MusicUtils: a position past the list plays the last song, and a
	 * new queue for the same playlist replaces the queue without stopping the song. */
	@Test
	public void musicUtilsClampsPositionAndUpdatesQueue() throws Exception {
		// MusicUtils reaches the service through this static field, which is reset at the end so
		// no other test inherits the binder.
		MusicUtils.musicService = binder;
		// Position 7 in a three-song list is clamped to the last index, 2.
		MusicUtils.playAtPosition(ids, 7);
		assertEquals(ids[2], binder.getAudioId());
		assertTrue(binder.isPlaying());

		binder.setPlaylistId(4);
		MusicUtils.currentQueueId = 4;
		// The current song ids[2] leads the new two-song queue, so it stays current at index 0 and
		// keeps playing.
		MusicUtils.enqueueTracks(9, new long[] { ids[2], ids[0] });
		assertEquals(2, binder.getQueue().length);
		assertEquals(0, binder.getQueueIndex());
		assertTrue(binder.isPlaying());
		MusicUtils.musicService = null;
	}
}

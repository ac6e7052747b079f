/*
 * Exercises the shared ThumbnailLoader through a listener that records each callback as type, id
 * and bitmap. load returns null while work is pending, and the result arrives later with type 0
 * and a bitmap, or type 1 and null when decoding fails. A later load for the same key and id
 * returns the cached bitmap itself until removeThumbnail drops it.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;

import com.evrotia.ggheart.data.BroadcastChangeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailLoaderTest {
	/**
	 * JUnit builds a new test instance for each test, so each test has its own list, which only
	 * grows.
	 */
	private final List<Object[]> events = new ArrayList<Object[]>();
	private final BroadcastChangeListener observer = new BroadcastChangeListener() {
		@Override
		public void onBCChange(int type, int id, Object bitmap, List all) {
			events.add(new Object[] { type, id, bitmap });
		}
	};

	/** The result for this id; the loader is shared, so results for other ids may come too. */
	private Object[] waitForEvent(int id) throws Exception {
		// Polls up to 200 rounds of 10 ms, about two seconds, idling the main looper each round so
		// callbacks queued there run; returns null on timeout.
		for (int i = 0; i < 200; i++) {
			for (Object[] e : events) {
				if ((Integer) e[1] == id) {
					return e;
				}
			}
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		return null;
	}

	/** Job 2: an image's thumbnail is decoded in the background, handed to the item, then cached. */
	@Test
	public void imageThumbnailLoadsThenComesFromCache() throws Exception {
		File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(image);
		// A 400 by 300 PNG gives the loader a real file it can decode.
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		ThumbnailLoader loader = ThumbnailLoader.getInstance(RuntimeEnvironment.getApplication());
		assertNull(loader.load(observer, "image_", 7, image.getPath()));
		Object[] loaded = waitForEvent(7);
		assertEquals(0, loaded[0]);
		Bitmap bitmap = (Bitmap) loaded[2];
		assertNotNull(bitmap);
		// assertSame, not equals: a cache hit must hand back the very object delivered earlier.
		assertSame(bitmap, loader.load(observer, "image_", 7, image.getPath()));

		loader.removeThumbnail("image_", 7);
		// With the entry removed, load starts over and returns null again.
		assertNull(loader.load(observer, "image_", 7, image.getPath()));
	}

	/** A file that can't be decoded is reported as a failure. */
	@Test
	public void missingFileReportsFailure() throws Exception {
		ThumbnailLoader loader = ThumbnailLoader.getInstance(RuntimeEnvironment.getApplication());
		assertNull(loader.load(observer, "image_", 8, "/nonexistent/none.png"));
		Object[] failed = waitForEvent(8);
		assertEquals(1, failed[0]);
		assertNull(failed[2]);
	}
}

/*
 * Inserts rows into the media store that TestMediaStore installs, loads them through
 * MediaCategoryManager and checks how they are grouped. The test class is the manager's listener.
 * Only onFileChecked does anything: it records each path. Images are grouped by bucket name and
 * songs by album. Deleting an image must remove the file, report its path to the listener and drop
 * its row from the store.
 */
package com.go.util.file.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.TestMediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MediaCategoryManagerTest implements MediaScanListener {
	private Context context;
	private MediaCategoryManager manager;
	/**
	 * Filled only by onFileChecked, so the delete test can confirm that the listener heard of the
	 * path.
	 */
	private final ArrayList<String> checked = new ArrayList<String>();

	/**
	 * Creates an empty file in a cache subfolder named after folder, then inserts a row that
	 * points at it, with the display name, bucket name and one extra column. It returns the path.
	 * The file is real because the delete test checks the file system.
	 */
	private String insert(Uri uri, String folder, String name, String extra, String value) throws Exception {
		File dir = new File(context.getCacheDir(), folder);
		dir.mkdirs();
		File file = new File(dir, name);
		file.createNewFile();
		ContentValues values = new ContentValues();
		values.put("_data", file.getPath());
		values.put("_display_name", name);
		values.put("bucket_display_name", folder);
		values.put(extra, value);
		context.getContentResolver().insert(uri, values);
		return file.getPath();
	}

	@Before
	public void setUp() {
		// Installed before the manager is built, so the manager's queries go to the test store.
		TestMediaStore.install();
		context = RuntimeEnvironment.getApplication();
		manager = new MediaCategoryManager(context);
		manager.setListener(this);
	}

	/**
	 * Starts an asynchronous load, waits up to 300 rounds of 10 ms for categories of that type,
	 * then up to 50 more rounds for the manager's task list to empty. The tests use type 3 for
	 * images and type 1 for audio.
	 */
	private void load(int type) throws Exception {
		manager.startLoad(type);
		for (int i = 0; i < 300 && !manager.hasCategories(type); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		for (int i = 0; i < 50 && !manager.tasks.isEmpty(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Media job 2: images are grouped by folder, and a deleted image leaves folder and store. */
	@Test
	public void imagesGroupedByFolderAndDeleted() throws Exception {
		Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String first = insert(images, "Camera", "a.jpg", "mime_type", "image/jpeg");
		insert(images, "Camera", "b.jpg", "mime_type", "image/jpeg");
		insert(images, "Screenshots", "c.png", "mime_type", "image/png");
		// Three images in two folders: Camera holds a.jpg and b.jpg, and Screenshots holds c.png.
		load(3);
		ArrayList folders = manager.getImageCategories();
		assertEquals(2, folders.size());
		HashMap<String, Integer> sizes = new HashMap<String, Integer>();
		for (Object o : folders) {
			sizes.put(((Category) o).alias, ((Category) o).files.size());
		}
		assertEquals(Integer.valueOf(2), sizes.get("Camera"));
		assertEquals(Integer.valueOf(1), sizes.get("Screenshots"));

		// After a.jpg is deleted, 2 of the 3 store rows remain.
		manager.deleteFile(first, 3);
		assertFalse(new File(first).exists());
		assertTrue(checked.contains(first));
		Cursor c = context.getContentResolver().query(images, null, null, null, null);
		assertEquals(2, c.getCount());
		c.close();
	}

	/** Media job 6: songs are grouped by album. */
	@Test
	public void songsGroupedByAlbum() throws Exception {
		Uri audio = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		insert(audio, "Music", "one.mp3", "album", "Blue");
		insert(audio, "Music", "two.mp3", "album", "Blue");
		insert(audio, "Music", "three.mp3", "album", "Red");
		// Three songs share one folder but span two albums: Blue gets two, Red gets one, and the
		// flat list holds all three.
		load(1);
		assertEquals(2, manager.getAudioCategory("Blue").files.size());
		assertEquals(3, manager.getAudioFiles().size());
	}

	@Override
	public void onFileChecked(String path, boolean isCategory) {
		checked.add(path);
	}

	@Override
	public void onFilesUpdated(ArrayList list, int type) {
	}

	@Override
	public void onFilesAdded(ArrayList list, int type) {
	}

	@Override
	public void onFilesRemoved(ArrayList list, ArrayList list2) {
	}

	@Override
	public void onLoadingChanged(boolean isLoading) {
	}

	@Override
	public void onRefresh() {
	}
}

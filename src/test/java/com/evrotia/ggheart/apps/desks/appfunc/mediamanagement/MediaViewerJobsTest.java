package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.core.mars.Widget;
import com.go.util.file.media.AudioFile;
import com.go.util.file.media.Category;
import com.go.util.file.media.FileInfo;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.imagebrowser.ImageBrowserScaleView;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.imagebrowser.ImageScroller;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.menu.MediaMenu;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.util.MusicUtils;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.MusicPlayBackPanel;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.MusicPlaybackService;

import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.XViewFrame;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

import go.launcher.theme.KissMe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The media jobs from the running launcher's drawer, on media put into the MediaStore.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaViewerJobsTest {

	static File addImage(String folder, String name) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File file = new File(context.getCacheDir(), folder + "/" + name);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ContentValues values = new ContentValues();
		values.put("_data", file.getPath());
		values.put("_display_name", name);
		values.put("bucket_display_name", folder);
		values.put("mime_type", "image/png");
		values.put("_size", file.length());
		context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		return file;
	}

	/** Starts the launcher as the host does, opens the drawer and switches it to a media mode. */
	static MediaManagementView openMedia(int mode) throws Exception {
		MessageCenter.reset();
		com.evrotia.ggheart.data.Singletons.reset();
		Field current = MediaManagementView.class.getDeclaredField("currentMode");
		current.setAccessible(true);
		current.setInt(null, 0);
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup();
		GoLauncher.sendMessage(null, 7000, 1010, -1,
				new Intent("com.evrotia.intent.action.SHOW_FUNCMENU"), null);
		ShadowLooper.idleMainLooper();
		MessageCenter.getInstance().send(42L, 59, new Object[] { mode });
		return XViewFrame.getInstance().getWorkspace().getMediaPanel();
	}

	static Object field(Object owner, Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** Lets background loads finish until the page shows the given number of items. */
	static Map waitForItems(MediaBrowseView page, int count) throws Exception {
		Map items = (Map) field(page, MediaBrowseView.class, "mItems");
		for (int i = 0; i < 1000 && items.size() < count; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(count, items.size());
		return items;
	}

	/** Draws the launcher's window while the clock runs, so its view animations advance. */
	static void drawFrames(int count) {
		View decor = GoLauncher.getLauncher().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		for (int i = 0; i < count; i++) {
			decor.draw(new Canvas(bitmap));
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
	}

	/** Job 3: a tapped image opens the full-screen viewer (frame 25000) over the drawer, where it
	 * pages, rotates, shares and deletes; leaving gives back the window's full-screen state. */
	@Test(timeout = 60000)
	public void tappedImageOpensTheViewer() throws Exception {
		TestMediaStore.install();
		addImage("Camera", "a.png");
		addImage("Camera", "b.png");
		MediaManagementView panel = openMedia(1);
		Window window = GoLauncher.getLauncher().getWindow();
		boolean fullScreen = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
		MediaBrowseView folders = (MediaBrowseView) field(panel, MediaManagementView.class, "audioPage");
		Object folder = waitForItems(folders, 1).values().iterator().next();
		folders.onEvent(folder);
		ShadowLooper.idleMainLooper();
		assertEquals(4, MediaManagementView.getCurrentMode());
		MediaBrowseView images = (MediaBrowseView) field(panel, MediaManagementView.class, "categoryPage");
		ImageItem item = (ImageItem) waitForItems(images, 2).values().iterator().next();
		images.onEvent(item);
		ShadowLooper.idleMainLooper();
		drawFrames(20);
		assertEquals(View.VISIBLE, GoLauncher.getFrame(25000).getVisibility());
		View browser = GoLauncher.getFrame(25000).createView();
		TextView name = (TextView) browser.findViewById(R.id.image_browser_back_btn);
		assertEquals(item.getFileInfo().fileName, name.getText().toString());

		// A swipe to the left shows the other picture.
		ImageScroller scroller = (ImageScroller) ((ViewGroup) browser.findViewById(R.id.image_browser_gallery)).getChildAt(0);
		int y = scroller.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		scroller.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, scroller.getWidth() * 0.8f, y, 0));
		for (float x = 0.7f; x > 0.1f; x -= 0.1f) {
			scroller.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, scroller.getWidth() * x, y, 0));
		}
		scroller.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, scroller.getWidth() * 0.1f, y, 0));
		drawFrames(20);
		TextView count = (TextView) browser.findViewById(R.id.image_browser_pic_count);
		assertEquals(item.getFileInfo().fileName.equals("a.png") ? "2/2" : "1/2", count.getText().toString());

		// Menu, rotate: the picture on screen turns a quarter.
		Bitmap before = ((BitmapDrawable) scroller.getCurrentScaleView().getDrawable()).getBitmap();
		browser.findViewById(R.id.image_browser_menu_btn).performClick();
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Bitmap after = ((BitmapDrawable) scroller.getCurrentScaleView().getDrawable()).getBitmap();
		assertEquals(before.getWidth(), after.getHeight());
		assertEquals(before.getHeight(), after.getWidth());

		// Share sends the picture on screen.
		String shown = ((FileInfo) ((List) field(browser, browser.getClass(), "fileList"))
				.get((Integer) field(scroller.getCurrentScaleView(), ImageBrowserScaleView.class, "index"))).fullFilePath;
		browser.findViewById(R.id.image_browser_share_btn).performClick();
		Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("file://" + shown, share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

		// Delete, confirmed: the file goes and the viewer closes.
		browser.findViewById(R.id.image_browser_delete_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(new File(shown).exists());
		drawFrames(20);
		assertNull(GoLauncher.getFrame(25000));
		assertEquals(fullScreen, (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	/** Job 4: the video page lists the stored videos; a tap plays one in a viewer app, and the
	 * selected videos are shared. */
	@Test(timeout = 60000)
	public void videosOpenAndShare() throws Exception {
		TestMediaStore.install();
		Context context = RuntimeEnvironment.getApplication();
		File video = new File(context.getCacheDir(), "Movies/clip.mp4");
		video.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(video);
		out.write(new byte[16]);
		out.close();
		ContentValues values = new ContentValues();
		values.put("_data", video.getPath());
		values.put("_display_name", "clip.mp4");
		values.put("bucket_display_name", "Movies");
		values.put("mime_type", "video/mp4");
		context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		MediaManagementView panel = openMedia(3);
		MediaBrowseView videos = (MediaBrowseView) field(panel, MediaManagementView.class, "folderListPage");
		MediaItemView clip = (MediaItemView) waitForItems(videos, 1).values().iterator().next();
		videos.onEvent(clip);
		Intent view = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("file://" + video.getPath(), view.getDataString());

		videos.setSelectAll(true);
		clip.setChecked(true);
		videos.share();
		Intent share = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("file://" + video.getPath(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}

	/** Job 5: with a viewer app installed, a tapped image offers the built-in viewer and the app;
	 * the app chosen with "always" opens the file and becomes the default, which the settings
	 * screen shows and sets back to asking. */
	@Test(timeout = 60000)
	public void imageOpensWithChosenAppAsDefault() throws Exception {
		TestMediaStore.install();
		File image = addImage("Shots", "c.png");
		Context context = RuntimeEnvironment.getApplication();
		ComponentName viewer = new ComponentName("com.example.gallery", "com.example.gallery.View");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("file");
		filter.addDataType("image/*");
		Shadows.shadowOf(context.getPackageManager()).addActivityIfNotPresent(viewer);
		Shadows.shadowOf(context.getPackageManager()).addIntentFilterForActivity(viewer, filter);
		MediaManagementView panel = openMedia(1);
		MediaBrowseView folders = (MediaBrowseView) field(panel, MediaManagementView.class, "audioPage");
		folders.onEvent(waitForItems(folders, 1).values().iterator().next());
		ShadowLooper.idleMainLooper();
		MediaBrowseView images = (MediaBrowseView) field(panel, MediaManagementView.class, "categoryPage");
		images.onEvent(waitForItems(images, 1).values().iterator().next());
		ShadowLooper.idleMainLooper();

		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.set_as_default).performClick();
		ListView list = (ListView) dialog.findViewById(R.id.appfunc_mediamanagement_activity_chooser_list);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		list.performItemClick(row, 1, 1);
		Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(viewer, opened.getComponent());
		assertEquals("file://" + image.getPath(), opened.getDataString());
		assertTrue(filter.match(context.getContentResolver(), opened, false, "test") >= 0);

		MediaOpenSettingActivity settings = Robolectric.buildActivity(MediaOpenSettingActivity.class,
				new Intent().putExtra("setting_type", 3)).setup().get();
		assertEquals(3, settings.choices.length);
		assertTrue(settings.choices[2].contains("com.example.gallery"));
		Shadows.shadowOf(settings.getListView()).performItemClick(0);
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("APP_NONE", com.evrotia.ggheart.data.DataManager2.getInstance(context)
				.getAppFuncManager().getDefaultAppByType(3));
	}

	/** Job 1: images, apps, then images again; the images page shows the folders again. */
	@Test(timeout = 60000)
	public void switchingImagesAppsImagesShowsTheImagesAgain() throws Exception {
		TestMediaStore.install();
		addImage("Camera", "a.png");
		MediaManagementView panel = openMedia(1);
		MediaBrowseView folders = (MediaBrowseView) field(panel, MediaManagementView.class, "audioPage");
		waitForItems(folders, 1);
		MessageCenter.getInstance().send(42L, 59, new Object[] { 0 });
		MessageCenter.getInstance().send(42L, 59, new Object[] { 1 });
		assertEquals(1, MediaManagementView.getCurrentMode());
		waitForItems(folders, 1);
	}

	static void enterName(String name) {
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.mediamanagement_playlist_new_name)).setText(name);
		dialog.findViewById(R.id.mediamanagement_playlist_new_ok).performClick();
	}

	static void addSong(String title, String album) {
		ContentValues values = new ContentValues();
		values.put("_data", RuntimeEnvironment.getApplication().getCacheDir() + "/" + title + ".mp3");
		values.put("title", title);
		values.put("album", album);
		values.put("mime_type", "audio/mpeg");
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
	}

	static String titles(MusicSelectView list) {
		java.util.TreeSet<String> titles = new java.util.TreeSet<String>();
		for (int i = 0; i < list.mModel.getCount(); i++) {
			titles.add(((AudioFile) list.mModel.getItem(i)).getTitle());
		}
		return titles.toString();
	}

	/** Job 6: music by album (the album folders, one album's songs), then through the menu by
	 * playlist, where "all songs" lists every song, and back to the albums. */
	@Test(timeout = 60000)
	public void musicIsBrowsedByAlbumAndSong() throws Exception {
		TestMediaStore.install();
		addSong("one", "Blue");
		addSong("two", "Blue");
		addSong("three", "Red");
		MediaManagementView panel = openMedia(2);
		MediaBrowseView albums = (MediaBrowseView) field(panel, MediaManagementView.class, "albumPage");
		MusicSelectView list = (MusicSelectView) field(field(panel, MediaManagementView.class, "fileListPage"),
				MusicPanel.class, "listView");
		Object blue = null;
		for (Object icon : waitForItems(albums, 2).values()) {
			blue = ((Category) ((MusicFolderIcon) icon).getFileInfo()).files.size() == 2 ? icon : blue;
		}
		albums.onEvent(blue);
		assertEquals(5, MediaManagementView.getCurrentMode());
		assertEquals("[one, two]", titles(list));

		MessageCenter.getInstance().send(42L, 59, new Object[] { 2 });
		MediaMenu menu = (MediaMenu) field(field(panel, MediaManagementView.class, "albumGridView"),
				HomeDockActionBar.class, "callback");
		menu.onItemClick(null, null, 0, 0);
		assertEquals(7, MediaManagementView.getCurrentMode());
		PlaylistPage lists = (PlaylistPage) field(panel, MediaManagementView.class, "videoPage");
		lists.onEvent(playlist(lists, 1, 4));
		assertEquals(9, MediaManagementView.getCurrentMode());
		assertEquals("[one, three, two]", titles(list));

		MessageCenter.getInstance().send(42L, 59, new Object[] { 7 });
		menu = (MediaMenu) field(field(panel, MediaManagementView.class, "videoGridView"),
				HomeDockActionBar.class, "callback");
		menu.onItemClick(null, null, 0, 0);
		assertEquals(2, MediaManagementView.getCurrentMode());
		waitForItems(albums, 2);
	}

	/** Job 7: a song tapped on its album's page plays through the bound service in the player
	 * panel (mode 6), which shows it playing; the panel's play/pause button pauses it. */
	@Test(timeout = 60000)
	public void tappedSongPlaysInThePanel() throws Exception {
		TestMediaStore.install();
		Context context = RuntimeEnvironment.getApplication();
		File song = new File(context.getCacheDir(), "one.mp3");
		FileOutputStream out = new FileOutputStream(song);
		out.write(new byte[16]);
		out.close();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()),
				new ShadowMediaPlayer.MediaInfo(180000, 0));
		addSong("one", "Blue");
		MusicPlaybackService service = Robolectric.buildService(MusicPlaybackService.class).create().get();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(context, MusicPlaybackService.class), service.onBind(new Intent()));
		MediaManagementView panel = openMedia(2);
		MediaBrowseView albums = (MediaBrowseView) field(panel, MediaManagementView.class, "albumPage");
		albums.onEvent(waitForItems(albums, 1).values().iterator().next());
		MusicSelectView list = (MusicSelectView) field(field(panel, MediaManagementView.class, "fileListPage"),
				MusicPanel.class, "listView");
		AudioItemView row = (AudioItemView) list.componentList.get(0);
		long t = SystemClock.uptimeMillis();
		row.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
		row.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 2, 2, 0));
		ShadowLooper.idleMainLooper();
		assertEquals(6, MediaManagementView.getCurrentMode());
		MusicPlayBackPanel player = (MusicPlayBackPanel) field(panel, MediaManagementView.class, "musicPlayer");
		assertTrue(service.isPlaying());
		assertEquals("one", service.getTrackName());
		assertTrue(player.isPlaying());
		assertEquals("one", player.getCurrentAudioFile().getTitle());

		player.onPanelClicked((Widget) field(player, MusicPlayBackPanel.class, "playPauseButton"));
		assertFalse(service.isPlaying());
		assertFalse(player.isPlaying());
		MusicUtils.unbindFromService(context);
	}

	static PlayListItemView playlist(PlaylistPage lists, long id) throws Exception {
		return playlist(lists, id, 5);
	}

	static PlayListItemView playlist(PlaylistPage lists, long id, int count) throws Exception {
		PlayListItemView found = null;
		for (Object view : waitForItems(lists, count).values()) {
			found = ((PlayListItemView) view).getPlayList().id == id ? (PlayListItemView) view : found;
		}
		return found;
	}

	/** Job 6: on the playlists page the "new" entry makes a playlist, the songs picked next go
	 * into it; the remove bar takes a song out, the "add to" chooser puts it back, and the action
	 * bar renames the playlist and deletes it. */
	@Test(timeout = 60000)
	public void playlistsAreMadeFilledRenamedAndDeleted() throws Exception {
		TestMediaStore.install();
		Context context = RuntimeEnvironment.getApplication();
		for (String name : new String[] { "one", "two" }) {
			ContentValues values = new ContentValues();
			values.put("_data", context.getCacheDir() + "/" + name + ".mp3");
			values.put("title", name);
			values.put("album", "Blue");
			values.put("mime_type", "audio/mpeg");
			context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		}
		MediaManagementView panel = openMedia(7);
		PlaylistPage lists = (PlaylistPage) field(panel, MediaManagementView.class, "videoPage");
		for (int i = 0; i < 300 && AppFuncContainer.getAppFuncManager().getAudioFiles(false).size() < 2; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		PlayListItemView add = null;
		for (Object view : waitForItems(lists, 4).values()) {
			add = ((PlayListItemView) view).getPlayList().type == 5 ? (PlayListItemView) view : add;
		}
		lists.onEvent(add);
		enterName("Road");
		assertEquals(8, MediaManagementView.getCurrentMode());
		// Both songs tapped.
		for (FileInfo song : AppFuncContainer.getAppFuncManager().getAudioFiles(false)) {
			((AudioFile) song).mSelected = true;
		}
		MediaEditActionBar done = (MediaEditActionBar) field(panel, MediaManagementView.class, "playlistFilesView");
		done.onPanelClicked(((IconTitleBar) field(done, MediaEditActionBar.class, "doneButton")).getIcon());
		com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncDataModel model = AppFuncContainer.getRecentAppHelper();
		PlayListInfo road = model.getPlayListInfo("Road");
		assertEquals(2, model.getPlayListItems(road.id).size());

		// Opened from the playlists page, one song picked and the remove bar confirmed: one is left.
		MessageCenter.getInstance().send(42L, 59, new Object[] { 7 });
		lists.onEvent(playlist(lists, road.id));
		assertEquals(9, MediaManagementView.getCurrentMode());
		MusicPanel songs = (MusicPanel) field(panel, MediaManagementView.class, "fileListPage");
		MusicSelectView list = (MusicSelectView) field(songs, MusicPanel.class, "listView");
		list.setSelectAll(true);
		AudioFile gone = (AudioFile) list.mModel.getItem(0);
		gone.mSelected = true;
		PlayListRemoveActionBar remove = (PlayListRemoveActionBar) field(panel, MediaManagementView.class, "playlistInfoView");
		remove.onPanelClicked(((IconTitleBar) field(remove, PlayListRemoveActionBar.class, "removeButton")).getIcon());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, model.getPlayListItems(road.id).size());
		assertEquals(1, list.mModel.getCount());

		// From all songs, the removed song is added back through the "add to" chooser.
		MessageCenter.getInstance().send(42L, 59, new Object[] { 7 });
		lists.onEvent(playlist(lists, 1));
		assertEquals(2, list.mModel.getCount());
		list.setSelectAll(true);
		gone.mSelected = true;
		MusicEditPanel addTo = (MusicEditPanel) field(panel, MediaManagementView.class, "categoryListView");
		addTo.onPanelClicked(((IconTitleBar) field(addTo, MusicEditPanel.class, "editBar")).getIcon());
		android.app.Dialog chooser = ShadowDialog.getLatestDialog();
		ViewGroup rows = (ViewGroup) chooser.findViewById(R.id.music_palylist_add_select_radio_group);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView title = (TextView) rows.getChildAt(i).findViewById(R.id.music_playlist_add_name);
			if ("Road".equals(title.getText().toString())) {
				rows.getChildAt(i).performClick();
			}
		}
		chooser.findViewById(R.id.music_playlist_add_dailog_ok).performClick();
		assertEquals(2, model.getPlayListItems(road.id).size());

		// Back on the playlists page: the checked playlist is renamed, then deleted.
		MessageCenter.getInstance().send(42L, 59, new Object[] { 7 });
		PlayListItemView mine = playlist(lists, road.id);
		mine.setChecked(true);
		MediaEditActionBar bar = (MediaEditActionBar) field(panel, MediaManagementView.class, "playlistDetailView");
		bar.onPanelClicked(((IconTitleBar) field(bar, PlaylistActionBar.class, "renameButton")).getIcon());
		enterName("Trip");
		assertEquals("Trip", model.getPlayListInfo(String.valueOf(road.id)).name);
		bar.onPanelClicked(((IconTitleBar) field(bar, MediaEditActionBar.class, "deleteButton")).getIcon());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(model.getPlayListInfo(String.valueOf(road.id)));
	}
}

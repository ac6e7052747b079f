/*
 * Exercises the drawer's media pages under Robolectric as a user would reach them. Each test fills
 * a test MediaStore with rows, writing real files where a test needs them, then calls start to
 * launch the launcher and open the drawer. switchTo then picks a page through the switch popup.
 * tap, longPress, key, menu and confirm send input and let frames of looper time pass. Pages and
 * their items are reached by reflection with field, page and find, and items and the other lookups
 * poll or search the item maps that the pages fill as their loading ends.
 * MediaManagementView.getCurrentMode reports which page is showing after each step.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.component.MediaSwitchPanel;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.XViewFrame;
import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncDataModel;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.imagebrowser.ImageScroller;
import com.evrotia.ggheart.apps.desks.appfunc.menu.MenuItem2;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.MusicPlayBackPanel;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.MusicPlaybackService;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.util.MusicUtils;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.Singletons;
import com.go.util.file.media.AudioFile;
import com.go.util.file.media.FileInfo;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The media jobs as a user meets them: the launcher started from its launcher intent, the drawer
 * opened from the dock's icon, the media pages reached through the switch button's popup, and
 * taps and long-presses on what the pages paint, on media put into the MediaStore.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaViewerJobsTest {

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Writes a real 40x30 PNG at cache/folder/name, so decoding and deleting act on an actual
	 * file, then adds a MediaStore image row whose bucket name is the folder, which is how the
	 * folders page groups it. The file is returned so a caller can overwrite it, as the viewer
	 * test does with a larger picture.
	 */
	public static File addImage(String folder, String name) throws Exception {
		File file = new File(context().getCacheDir(), folder + "/" + name);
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
		context().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		return file;
	}

	/**
	 * Only a MediaStore row is added; no file is written at its path, and the playback test writes
	 * its own file.
	 */
	static void addSong(String title, String album) {
		ContentValues values = new ContentValues();
		values.put("_data", context().getCacheDir() + "/" + title + ".mp3");
		values.put("title", title);
		values.put("album", album);
		values.put("mime_type", "audio/mpeg");
		context().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
	}

	/** Starts the launcher as the host does and opens the drawer with the dock icon's intent. */
	public static void start() throws Exception {
		// The launcher is built from its own launch intent, and the drawer is opened with the dock
		// icon's intent sent as a launcher message. One second of looper time and five frames let
		// it load.
		Singletons.reset();
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup();
		GoLauncher.sendMessage(null, 7000, 1010, -1,
				new Intent("com.evrotia.intent.action.SHOW_FUNCMENU"), null);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		frames(5);
		// Draining the started-activity queue leaves later assertions seeing only what the test
		// itself caused.
		while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// the first-run guide
		}
	}


	/** Lets n frames of a display pass, 16 ms apart as a user sees them, drawing the launcher's
	 * window after each; the drawer's render loop steps its animations meanwhile. */
	static void frames(int n) throws Exception {
		// Each frame sleeps 16 ms of real time for background threads and advances the main looper
		// 16 ms, then draws the window so views are laid out and painted. Unlike the drawer tests'
		// version it does not wait for the render loop.
		View decor = GoLauncher.getLauncher().getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		for (int i = 0; i < n; i++) {
			Thread.sleep(16);
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			decor.draw(new Canvas(picture));
		}
	}

	/**
	 * Down at the widget's centre, then the looper is advanced by hold ms so callbacks posted on
	 * the down and due within that time, such as a long-press check, run before the up is sent; 15
	 * frames let the result show.
	 */
	static void touch(Widget w, long hold) throws Exception {
		int x = w.getX() + w.width / 2;
		int y = w.getY() + w.height / 2;
		long t = SystemClock.uptimeMillis();
		XViewFrame.getInstance().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		ShadowLooper.idleMainLooper(hold, TimeUnit.MILLISECONDS);
		XViewFrame.getInstance().dispatchTouchEvent(
				MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
		frames(15);
	}

	static void tap(Widget w) throws Exception {
		touch(w, 50);
	}

	static void longPress(Widget w) throws Exception {
		touch(w, 1500);
	}

	static void key(int code) throws Exception {
		GoLauncher.getLauncher().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		GoLauncher.getLauncher().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(15);
	}

	/**
	 * Walks from the object's class up through its superclasses and returns the first field with
	 * that name, so a subclass field hides one of the same name further up; throws
	 * NoSuchFieldException when no class in the chain declares it. Private fields are made
	 * accessible.
	 */
	public static Object field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// declared further up
			}
		}
		throw new NoSuchFieldException(name);
	}

	static MediaManagementView panel() {
		return XViewFrame.getInstance().getWorkspace().getMediaPanel();
	}

	public static Object page(String name) throws Exception {
		return field(panel(), name);
	}

	/** The first widget of a type in the drawer's widget tree. */
	static <T> T find(Class<T> type) throws Exception {
		// Breadth-first: the drawer's "frames" list is copied, so appending children does not
		// change the drawer's own list, and each ComponentContainer's children go to the end.
		// Widgets nearer the top of the tree are therefore found first; the result is null when
		// none matches.
		List<Object> all = new ArrayList<Object>((List) field(XViewFrame.getInstance(), "frames"));
		for (int i = 0; i < all.size(); i++) {
			if (type.isInstance(all.get(i))) {
				return type.cast(all.get(i));
			}
			if (all.get(i) instanceof ComponentContainer) {
				all.addAll(((ComponentContainer) all.get(i)).componentList);
			}
		}
		return null;
	}

	/** Taps the drawer's switch button and, in its popup, the entry for a page (0 apps, 1 images,
	 * 2 music, 3 videos). */
	public static void switchTo(int page) throws Exception {
		// Popup entries are matched by the extra of their MenuItem2 tag; an AssertionError is
		// thrown when no entry carries the page number.
		tap(find(MediaSwitchPanel.class));
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ViewGroup entries = (ViewGroup) popup.getContentView();
		for (int i = 0; i < entries.getChildCount(); i++) {
			Object entry = entries.getChildAt(i).getTag();
			if (entry instanceof MenuItem2 && ((MenuItem2) entry).extra == page) {
				entries.getChildAt(i).performClick();
				frames(15);
				return;
			}
		}
		throw new AssertionError("no entry for page " + page + " in the switch popup");
	}

	/** Taps the bottom bar's menu button and the menu row with this label. */
	static void menu(String label) throws Exception {
		// A HomeDockActionBar exposes its menu button as dockButton and any other bar as
		// secondaryButton. Rows are matched by their exact displayed text, so a label must be
		// spelled as the menu shows it.
		Object bar = panel().getPageSwitcher().getActivePanel();
		tap((Widget) field(bar, bar instanceof HomeDockActionBar ? "dockButton" : "secondaryButton"));
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.app_func_menu_text)).getText().toString().equals(label)) {
				list.performItemClick(row, i, i);
				frames(15);
				return;
			}
		}
		throw new AssertionError("no menu row " + label);
	}

	/** A button of an action bar, where it is laid out. */
	static Widget button(String bar, String name) throws Exception {
		return ((IconTitleBar) field(page(bar), name)).getIcon();
	}

	/**
	 * A page fills its item map after loading, so this polls up to 300 times, each time a 10 ms
	 * sleep, an idle and one frame, while the map is empty. It returns the map even if it is still
	 * empty, so callers see a miss as a null item.
	 */
	static Map items(Object page) throws Exception {
		Map items = (Map) field(page, "mItems");
		for (int i = 0; i < 300 && items.isEmpty(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
			frames(1);
		}
		return items;
	}

	/**
	 * Keys are FileInfo and values their widgets; an item matches on its alias or its file name,
	 * so folders are found by name and files by file name. Returns null when neither matches.
	 */
	public static Widget item(Object page, String name) throws Exception {
		for (Object entry : items(page).entrySet()) {
			FileInfo info = (FileInfo) ((Map.Entry) entry).getKey();
			if (name.equals(info.alias) || name.equals(info.fileName)) {
				return (Widget) ((Map.Entry) entry).getValue();
			}
		}
		return null;
	}

	static void confirm() throws Exception {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		frames(15);
	}

	/** Job 1: the switch popup reaches every media page and the apps again. */
	@Test(timeout = 120000)
	public void switchPopupReachesEveryMediaPage() throws Exception {
		// Mode numbers seen per switch entry: images 1, music 7, videos 3; apps returns the
		// workspace to tab 0. Switching back to images must show the Camera folder again.
		TestMediaStore.install();
		addImage("Camera", "a.png");
		addSong("one", "Blue");
		start();
		switchTo(1);
		assertEquals(1, MediaManagementView.getCurrentMode());
		assertNotNull(item(page("audioPage"), "Camera"));
		switchTo(2);
		assertEquals(7, MediaManagementView.getCurrentMode());
		switchTo(3);
		assertEquals(3, MediaManagementView.getCurrentMode());
		switchTo(0);
		assertEquals(0, XViewFrame.getInstance().getWorkspace().getTabIndex());
		switchTo(1);
		assertEquals(1, MediaManagementView.getCurrentMode());
		assertNotNull(item(page("audioPage"), "Camera"));
	}

	/**
	 * Sorted by a key of y*10000+x, so items read top to bottom, then left to right within a row:
	 * an item at (120, 300) has key 3000120 and comes before one at (0, 400), whose key is
	 * 4000000. The result is the list of aliases.
	 */
	static String onScreenOrder(Object page) throws Exception {
		java.util.TreeMap<Integer, String> order = new java.util.TreeMap<Integer, String>();
		for (Object entry : items(page).entrySet()) {
			Widget w = (Widget) ((Map.Entry) entry).getValue();
			order.put(w.getY() * 10000 + w.getX(), ((FileInfo) ((Map.Entry) entry).getKey()).alias);
		}
		return order.values().toString();
	}

	/** Job 2: the folders page sorts by name, a folder deleted or hidden leaves it and one added
	 * to the MediaStore comes; with several folders shown a tapped one opens. */
	@Test(timeout = 120000)
	public void foldersSortAndLeaveAfterDeleteOrHide() throws Exception {
		// Four folders of one image each; sorting by the first style must order them by name, and
		// deleting, hiding and adding folders must change the page accordingly.
		TestMediaStore.install();
		for (String folder : new String[] { "Trips", "Dogs", "Camera", "Beach" }) {
			addImage(folder, "x.png");
		}
		File trip = new File(context().getCacheDir(), "Trips/x.png");
		start();
		switchTo(1);
		Object folders = page("audioPage");
		items(folders);
		menu("Sort");
		AlertDialog sort = ShadowAlertDialog.getLatestAlertDialog();
		// Index 0 is the style that gives name order here.
		sort.getListView().performItemClick(null, 0, 0);
		confirm();
		assertEquals("[Beach, Camera, Dogs, Trips]", onScreenOrder(folders));

		// The long press starts selection and the tap marks Trips, whose image is then deleted
		// from the file select bar.
		longPress(item(folders, "Trips"));
		tap(item(folders, "Trips"));
		tap(button("fileSelectView", "deleteButton"));
		confirm();
		// The file is removed off the click path, so this polls up to 100 times, 10 ms each,
		// before checking it is gone.
		for (int i = 0; i < 100 && trip.exists(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		frames(20);
		assertFalse(trip.exists());
		assertEquals("[Beach, Camera, Dogs]", onScreenOrder(folders));

		menu("Hide pictures");
		tap(item(folders, "Dogs"));
		tap(button("themeFileView", "deleteButton"));
		assertEquals("[Beach, Camera]", onScreenOrder(folders));

		// a picture the MediaStore gains shows once its observer's 2 s pause has passed
		addImage("Shots", "x.png");
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		frames(15);
		assertEquals("[Beach, Camera, Shots]", onScreenOrder(folders));

		// With several folders shown, tapping one opens its image list in mode 4.
		tap(item(folders, "Camera"));
		frames(20);
		assertEquals(4, MediaManagementView.getCurrentMode());
		assertNotNull(item(page("categoryPage"), "x.png"));
	}

	/** Job 3: a tapped image opens the full-screen viewer (frame 25000), whose title and count
	 * follow a swipe; it rotates, shares and deletes. */
	@Test(timeout = 120000)
	public void tappedImageOpensTheViewer() throws Exception {
		// Three images, two in Camera; b.png is overwritten with an 800x600 picture. Tapping a.png
		// opens frame 25000, and a leftward swipe must then show b.png as picture 2 of 2.
		TestMediaStore.install();
		addImage("Camera", "a.png");
		// larger than the screen, so the viewer fits it down
		FileOutputStream big = new FileOutputStream(addImage("Camera", "b.png"));
		Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, big);
		big.close();
		addImage("Shots", "c.png");
		start();
		switchTo(1);
		tap(item(page("audioPage"), "Camera"));
		frames(20);
		assertEquals(4, MediaManagementView.getCurrentMode());
		tap(item(page("categoryPage"), "a.png"));
		frames(20);
		assertEquals(View.VISIBLE, GoLauncher.getFrame(25000).getVisibility());
		View browser = GoLauncher.getFrame(25000).createView();
		TextView title = (TextView) browser.findViewById(R.id.image_browser_back_btn);
		TextView count = (TextView) browser.findViewById(R.id.image_browser_pic_count);
		assertEquals("a.png", title.getText().toString());

		ImageScroller scroller = (ImageScroller) ((ViewGroup) browser.findViewById(R.id.image_browser_gallery)).getChildAt(0);
		int y = scroller.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		// The swipe starts at 80% of the width and moves left in tenths toward 10% before lifting,
		// a drag long enough to step to the next picture.
		scroller.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, scroller.getWidth() * 0.8f, y, 0));
		for (float x = 0.7f; x > 0.1f; x -= 0.1f) {
			scroller.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, scroller.getWidth() * x, y, 0));
		}
		scroller.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, scroller.getWidth() * 0.1f, y, 0));
		frames(20);
		assertEquals("2/2", count.getText().toString());
		assertEquals("b.png", title.getText().toString());

		// The first item of the viewer's menu dialog rotates: the test expects the drawable's
		// width and height to trade places, 800x600 becoming 600x800.
		int width = scroller.getCurrentScaleView().getDrawable().getIntrinsicWidth();
		int height = scroller.getCurrentScaleView().getDrawable().getIntrinsicHeight();
		browser.findViewById(R.id.image_browser_menu_btn).performClick();
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(width, scroller.getCurrentScaleView().getDrawable().getIntrinsicHeight());
		assertEquals(height, scroller.getCurrentScaleView().getDrawable().getIntrinsicWidth());

		browser.findViewById(R.id.image_browser_share_btn).performClick();
		Intent share = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The share button starts a chooser, and the SEND intent sits in its EXTRA_INTENT; its
		// stream must point at b.png.
		share = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("Camera/b.png"));

		browser.findViewById(R.id.image_browser_delete_btn).performClick();
		confirm();
		assertFalse(new File(context().getCacheDir(), "Camera/b.png").exists());
	}

	/** Job 4: a tapped video plays in a viewer app; one long-pressed and tapped is shared from the
	 * select bar. */
	@Test(timeout = 120000)
	public void videosOpenAndShare() throws Exception {
		// Writes a 16-byte file and a video row for it. A tap must start ACTION_VIEW on its file
		// URI; after a long press and tap, sharing from the select bar must send the same URI.
		TestMediaStore.install();
		File video = new File(context().getCacheDir(), "Movies/clip.mp4");
		video.getParentFile().mkdirs();
		FileOutputStream videoOut = new FileOutputStream(video);
		videoOut.write(new byte[16]);
		videoOut.close();
		ContentValues values = new ContentValues();
		values.put("_data", video.getPath());
		values.put("_display_name", "clip.mp4");
		values.put("mime_type", "video/mp4");
		context().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		start();
		switchTo(3);
		Object videos = page("folderListPage");
		tap(item(videos, "clip.mp4"));
		Intent view = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("file://" + video.getPath(), view.getDataString());

		longPress(item(videos, "clip.mp4"));
		tap(item(videos, "clip.mp4"));
		tap(button("folderSelectView", "shareButton"));
		Intent share = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The share may arrive wrapped in a chooser or directly, so it is unwrapped only when
		// EXTRA_INTENT is present.
		share = share.hasExtra(Intent.EXTRA_INTENT) ? (Intent) share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("file://" + video.getPath(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}

	/** Job 5: with a viewer app installed, a tapped image offers the built-in viewer and the app;
	 * the app chosen with "always" opens it and the next image directly, and the "Open with"
	 * screen names it and sets the default back to asking. */
	@Test(timeout = 120000)
	public void imageOpensWithChosenAppAsDefault() throws Exception {
		// Registers a second activity that views file-scheme images, so the tapped image offers
		// two choices. With "set as default" checked before the app row is clicked, the next image
		// must open in that app without asking.
		TestMediaStore.install();
		File image = addImage("Shots", "c.png");
		addImage("Shots", "d.png");
		ComponentName viewer = new ComponentName("com.example.gallery", "com.example.gallery.View");
		ActivityInfo info = new ActivityInfo();
		info.packageName = viewer.getPackageName();
		info.name = viewer.getClassName();
		info.nonLocalizedLabel = "Gallery";
		Shadows.shadowOf(context().getPackageManager()).addOrUpdateActivity(info);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("file");
		filter.addDataType("image/*");
		Shadows.shadowOf(context().getPackageManager()).addIntentFilterForActivity(viewer, filter);
		start();
		switchTo(1);
		tap(item(page("audioPage"), "Shots"));
		tap(item(page("categoryPage"), "c.png"));
		android.app.Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser.isShowing());
		chooser.findViewById(R.id.set_as_default).performClick();
		ListView list = (ListView) chooser.findViewById(R.id.appfunc_mediamanagement_activity_chooser_list);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(viewer, opened.getComponent());
		assertEquals("file://" + image.getPath(), opened.getDataString());
		tap(item(page("categoryPage"), "d.png"));
		assertEquals(viewer, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());

		// The primary button goes back to the folders page (mode 1), whose menu starts the "Open
		// with" screen; the test builds that activity from the started intent itself.
		tap(button("folderPage", "primaryButton"));
		frames(30);
		assertEquals(1, MediaManagementView.getCurrentMode());
		menu("Open with");
		Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		MediaOpenSettingActivity settings = Robolectric.buildActivity(MediaOpenSettingActivity.class, open).setup().get();
		ListView rows = settings.getListView();
		assertTrue(((TextView) rows.getAdapter().getView(0, null, rows)).getText().toString().endsWith(": Gallery"));
		// Picking the first choice in the row's dialog must store "APP_NONE" as the default for
		// type 3.
		Shadows.shadowOf(rows).performItemClick(0);
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("APP_NONE", DataManager2.getInstance(context()).getAppFuncManager().getDefaultAppByType(3));
	}

	/**
	 * Collected in a TreeSet, so the titles come out in alphabetical order without duplicates
	 * rather than in list order: "[one, three, two]".
	 */
	static String titles() throws Exception {
		Object list = field(page("fileListPage"), "listView");
		java.util.TreeSet<String> titles = new java.util.TreeSet<String>();
		for (Object row : ((ComponentContainer) list).componentList) {
			if (row instanceof AudioItemView) {
				titles.add(((AudioItemView) row).getAudio().getTitle());
			}
		}
		return titles.toString();
	}

	/**
	 * Returns the first AudioItemView in the song list with that title, or null.
	 */
	static Widget row(String title) throws Exception {
		for (Object row : ((ComponentContainer) field(page("fileListPage"), "listView")).componentList) {
			if (row instanceof AudioItemView && title.equals(((AudioItemView) row).getAudio().getTitle())) {
				return (Widget) row;
			}
		}
		return null;
	}

	/**
	 * With a name, matches a playlist by name and ignores type; with null, matches by type, so
	 * playlist(null, 5) is the entry of type 5.
	 */
	static PlayListItemView playlist(String name, int type) throws Exception {
		for (Object view : items(page("videoPage")).values()) {
			PlayListInfo info = ((PlayListItemView) view).getPlayList();
			if (name != null ? name.equals(info.name) : info.type == type) {
				return (PlayListItemView) view;
			}
		}
		return null;
	}

	/**
	 * The playlist with id 1 is the one the tests treat as all songs.
	 */
	static PlayListItemView allSongs() throws Exception {
		for (Object view : items(page("videoPage")).values()) {
			if (((PlayListItemView) view).getPlayList().id == 1) {
				return (PlayListItemView) view;
			}
		}
		return null;
	}

	/** Job 6: music opens on its playlists; through the menu by album, where an album lists its
	 * songs, and back to the playlists, where "all songs" lists every song. */
	@Test(timeout = 120000)
	public void musicIsBrowsedByAlbumAndSong() throws Exception {
		// Modes along the way: playlists 7, albums 2, an album's songs 5, all songs 9. The Blue
		// album lists two of the three songs, and back returns to albums.
		TestMediaStore.install();
		addSong("one", "Blue");
		addSong("two", "Blue");
		addSong("three", "Red");
		start();
		switchTo(2);
		assertEquals(7, MediaManagementView.getCurrentMode());
		items(page("videoPage"));
		menu("Albums");
		assertEquals(2, MediaManagementView.getCurrentMode());
		tap(item(page("albumPage"), "Blue"));
		assertEquals(5, MediaManagementView.getCurrentMode());
		assertEquals("[one, two]", titles());
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(2, MediaManagementView.getCurrentMode());
		menu("Playlists");
		assertEquals(7, MediaManagementView.getCurrentMode());
		tap(allSongs());
		assertEquals(9, MediaManagementView.getCurrentMode());
		assertEquals("[one, three, two]", titles());
		// its bar names its song count
		String title = (String) field(field(field(page("categoryFilesView"), "primaryButton"), "titleView"),
				"labelText");
		assertTrue(title, title.endsWith("(3)"));
	}

	/**
	 * Types the name into the latest dialog and presses its OK button.
	 */
	static void enterName(String name) throws Exception {
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.mediamanagement_playlist_new_name)).setText(name);
		dialog.findViewById(R.id.mediamanagement_playlist_new_ok).performClick();
		frames(15);
	}

	/** Job 6: the "new playlist" entry makes a playlist whose song list opens in pick mode; the
	 * songs tapped and Done fill it; the remove bar takes one out; long-pressed on the playlists
	 * page it is renamed and deleted from its action bar. */
	@Test(timeout = 120000)
	public void playlistsAreMadeFilledRenamedAndDeleted() throws Exception {
		// Tapping the type-5 entry asks for a name; afterwards the playlist is looked up by name,
		// while later lookups pass its id as a string.
		TestMediaStore.install();
		addSong("one", "Blue");
		addSong("two", "Blue");
		addSong("three", "Red");
		start();
		switchTo(2);
		tap(playlist(null, 5));
		enterName("Road");
		assertEquals(8, MediaManagementView.getCurrentMode());
		AppFuncDataModel model = AppFuncContainer.getRecentAppHelper();
		PlayListInfo road = model.getPlayListInfo("Road");
		frames(20);
		tap(row("one"));
		tap(row("three"));
		tap(button("playlistFilesView", "doneButton"));
		assertEquals(2, model.getPlayListItems(road.id).size());

		key(KeyEvent.KEYCODE_BACK);
		tap(playlist("Road", -1));
		assertEquals("[one, three]", titles());
		longPress(row("one"));
		// The long press may already select the row; the tap happens only when it did not, so the
		// row ends up selected either way.
		if (!((AudioItemView) row("one")).getAudio().mSelected) {
			tap(row("one"));
		}
		tap(button("playlistInfoView", "removeButton"));
		confirm();
		assertEquals(1, model.getPlayListItems(road.id).size());

		key(KeyEvent.KEYCODE_BACK);
		longPress(playlist("Road", -1));
		tap(playlist("Road", -1));
		tap(button("playlistDetailView", "renameButton"));
		enterName("Trip");
		// Renaming keeps the id, so the same id now yields the new name; after deletion the lookup
		// returns null and the page's adapter no longer holds it.
		assertEquals("Trip", model.getPlayListInfo(String.valueOf(road.id)).name);
		tap(button("playlistDetailView", "deleteButton"));
		confirm();
		assertNull(model.getPlayListInfo(String.valueOf(road.id)));
		for (Object shown : ((MediaListAdapter) field(page("videoPage"), "mAdapter")).getItems()) {
			assertTrue(((PlayListInfo) shown).id != road.id);
		}
	}

	/** Job 7: a song tapped in "all songs" plays through the bound service in the player panel
	 * (mode 6); the panel's play/pause button pauses it. */
	@Test(timeout = 120000)
	public void tappedSongPlaysInThePanel() throws Exception {
		// The shadow media player is given a 180000 ms (three-minute) duration for the song's
		// file, so playback of it can start. The service is created directly, and its binder is
		// handed out for any bind to that component, so the panel and the test share one service.
		TestMediaStore.install();
		File song = new File(context().getCacheDir(), "one.mp3");
		FileOutputStream songOut = new FileOutputStream(song);
		songOut.write(new byte[16]);
		songOut.close();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()),
				new ShadowMediaPlayer.MediaInfo(180000, 0));
		addSong("one", "Blue");
		MusicPlaybackService service = Robolectric.buildService(MusicPlaybackService.class).create().get();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(context(), MusicPlaybackService.class), service.onBind(new Intent()));
		start();
		switchTo(2);
		tap(allSongs());
		tap(row("one"));
		assertEquals(6, MediaManagementView.getCurrentMode());
		MusicPlayBackPanel player = (MusicPlayBackPanel) page("musicPlayer");
		assertTrue(service.isPlaying());
		assertEquals("one", service.getTrackName());
		assertTrue(player.isPlaying());
		tap((Widget) field(player, "playPauseButton"));
		assertFalse(service.isPlaying());
		assertFalse(player.isPlaying());
		// Unbinding at the end releases the binding the panel made.
		MusicUtils.unbindFromService(context());
	}
}

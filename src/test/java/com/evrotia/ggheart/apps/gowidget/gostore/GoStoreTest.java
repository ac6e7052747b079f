/*
 * Opens the store through the launcher's Store widget and checks its pages against a StoreServer:
 * the home list and its paging, search, item and wallpaper details with their download broadcasts,
 * topic banners, the icon cache and the install-statistics service. Each test gets its own server,
 * with its URL in HttpConnection.SERVER_PROPERTY and external storage reported as mounted.
 * Robolectric records started activities without running them, so opened() finds the last matching
 * intent, builds the activity from it and keeps its controller. Helpers such as rows, texts and
 * clickRow then read and drive the views, with waitFor polling for results that arrive later.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import static com.evrotia.ggheart.apps.gowidget.GoWidgetTest.addWidget;
import static com.evrotia.ggheart.apps.gowidget.GoWidgetTest.all;
import static com.evrotia.ggheart.apps.gowidget.GoWidgetTest.texts;
import static com.evrotia.ggheart.apps.gowidget.GoWidgetTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.evrotia.ggheart.apps.gowidget.GoWidgetTest;
import com.evrotia.ggheart.apps.gowidget.gostore.services.GoStoreUpdateInstallService;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.GoStoreWidget;
import com.evrotia.ggheart.launcher.StoragePaths;
import com.sytadex.utils.net.connection.HttpConnection;

import go.launcher.theme.KissMe.R;
import gostoreserver.StoreServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The store as the launcher's Store widget opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoStoreTest {
	private StoreServer server;
	private Application app;
	private Activity launcher;
	/**
	 * The controller of the activity opened last, which lets a test finish its lifecycle as
	 * aTopicBannerOpensTheTopicPage does.
	 */
	private ActivityController<? extends Activity> controller;

	@Before
	public void setUp() throws Exception {
		server = new StoreServer(25);
		System.setProperty(HttpConnection.SERVER_PROPERTY, server.getUrl());
		app = RuntimeEnvironment.getApplication();
		// Reported as mounted so code that checks the storage state finds it usable.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		System.clearProperty(HttpConnection.SERVER_PROPERTY);
		server.close();
	}

	private int requests(String part) {
		int count = 0;
		// The list is locked while it is read, so it does not change during iteration.
		synchronized (server.requests) {
			for (String request : server.requests) {
				// Counts matching requests, not matches; a request holding the part twice still
				// adds one.
				count += request.contains(part) ? 1 : 0;
			}
		}
		return count;
	}

	/** The activity of this class that the app last started. */
	private <T extends Activity> T opened(Class<T> type) {
		Intent found = null;
		// The queue is drained and the last match wins. A second call therefore sees only newer
		// starts, which is how the search test gets the results page after the search page.
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
			if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
				found = next;
			}
		}
		assertNotNull(type.getSimpleName() + " not started", found);
		ActivityController<T> opened = Robolectric.buildActivity(type, found).setup();
		controller = opened;
		return opened.get();
	}

	private static int rows(Activity activity) {
		int rows = 0;
		for (ListView list : all(activity.getWindow().getDecorView(), ListView.class)) {
			// Only visible lists with an adapter count; the result is the largest adapter count,
			// or 0 when none qualifies.
			if (list.isShown() && list.getAdapter() != null) {
				rows = Math.max(rows, list.getAdapter().getCount());
			}
		}
		return rows;
	}

	private static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at (1, 1) with the same time form a tap for views that react to touches
		// rather than to performClick.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Clicks the row of a list or grid on the activity whose texts hold this text. */
	private static void clickRow(Activity activity, String text) {
		// The first row in tree order whose texts contain the text is clicked, and only that row.
		// Being a substring test, "Widget 1" would also match a "Widget 10" row listed before it.
		for (AdapterView<?> list : all(activity.getWindow().getDecorView(), AdapterView.class)) {
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				// A fresh row view is built from the adapter, so rows scrolled off the screen can
				// be matched as well.
				View row = list.getAdapter().getView(i, null, (android.view.ViewGroup) list);
				if (texts(row).contains(text)) {
					list.performItemClick(row, i, list.getAdapter().getItemId(i));
					return;
				}
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Starts the launcher, places the Store widget and opens the store from its title. */
	private View storeWidget() throws Exception {
		launcher = GoWidgetTest.startLauncher();
		return addWidget(launcher, 4, GoStoreWidget.class);
	}

	private GoStore openStore(View widget) throws Exception {
		widget.findViewById(R.id.gostore_title).performClick();
		final GoStore store = opened(GoStore.class);
		// The store counts as loaded once a visible list holds at least 10 rows.
		waitFor(() -> rows(store) >= 10);
		return store;
	}

	/** How many rows of the store's home list show the item of this name. */
	private static int rowsNamed(Activity store, String name) {
		// The first ListView under mainview is taken as the home list.
		ListView home = all(store.findViewById(R.id.mainview), ListView.class).get(0);
		int count = 0;
		for (int i = 0; i < home.getAdapter().getCount(); i++) {
			// With "," after the name, "Widget 1," is not found in "[Widget 11, ...]", but the
			// name must not be the row's last text.
			count += texts(home.getAdapter().getView(i, null, home)).contains(name + ",") ? 1 : 0;
		}
		return count;
	}

	/** Drags the home list up until its last row shows, and lets go. */
	private static void dragToEnd(Activity store) throws Exception {
		ListView home = all(store.findViewById(R.id.mainview), ListView.class).get(0);
		// At most 20 drags, stopping as soon as the last row is visible.
		for (int drag = 0; drag < 20 && home.getLastVisiblePosition() < home.getCount() - 1; drag++) {
			long time = SystemClock.uptimeMillis();
			// Each drag goes from 10 px above the bottom to 10 px below the top in ten moves; for
			// a height of 640 each move is (640 - 20) / 10 = 62 px, ending at 630 - 620 = 10.
			int x = home.getWidth() / 2;
			home.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, home.getHeight() - 10, 0));
			for (int step = 1; step <= 10; step++) {
				home.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 100, MotionEvent.ACTION_MOVE, x,
						home.getHeight() - 10 - step * (home.getHeight() - 20) / 10, 0));
			}
			home.dispatchTouchEvent(MotionEvent.obtain(time, time + 2000, MotionEvent.ACTION_UP, x, 10, 0));
			// The looper runs after each drag so the scroll and any page load it starts can take
			// effect.
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void theStoreOpenedTwiceShowsItsTabsOnceAndItsRowsOnceEachTime() throws Exception {
		View widget = storeWidget();
		final GoStore first = openStore(widget);
		// the first page once, then the second page when the list is dragged to its end
		dragToEnd(first);
		waitFor(() -> rowsNamed(first, "Widget 11") > 0);
		// Exactly one row for each of the two items shows that neither page was added twice.
		assertEquals(1, rowsNamed(first, "Widget 1"));
		assertEquals(1, rowsNamed(first, "Widget 11"));
		// The widget is clicked again; opened() drained the earlier intent, so this is a new
		// GoStore.
		GoStore second = openStore(widget);
		assertTrue(rows(second) >= 10);
		String tabs = texts(second.findViewById(R.id.tabview));
		// Equal first and last positions mean the recommend label is not repeated among the tabs.
		assertEquals(tabs.indexOf(app.getString(R.string.gostore_recommend)),
				tabs.lastIndexOf(app.getString(R.string.gostore_recommend)));
		assertTrue(tabs.contains("Themes") && tabs.contains("Wallpapers"));
	}

	@Test
	public void searchFromTheHomeShowsTheMatchingItems() throws Exception {
		GoStore store = openStore(storeWidget());
		// Touching the top title image opens the search page, a BaseViewActivity.
		touch(store.findViewById(R.id.themestore_top_title_imageView));
		final Activity search = opened(BaseViewActivity.class);
		waitFor(() -> texts(search.getWindow().getDecorView()).contains("Wallpaper"));
		((EditText) search.findViewById(R.id.searchInputEditText)).setText("theme 1");
		touch(search.findViewById(R.id.searchGoTextView));
		// The query goes out form-encoded, with the space as "+".
		waitFor(() -> requests("key=theme+1") > 0);
		final Activity results = opened(BaseViewActivity.class);
		waitFor(() -> rows(results) == 5);
		// "theme 1" in 25 items: Theme 10, 12, 14, 16 and 18
		assertEquals(5, rows(results));
	}

	@Test
	public void aHomeRowOpensItsDetailWhoseButtonStartsTheDownload() throws Exception {
		GoStore store = openStore(storeWidget());
		clickRow(store, "Widget 3");
		final ItemDetailActivity detail = opened(ItemDetailActivity.class);
		waitFor(() -> detail.itemInfo != null);
		assertEquals("com.example.store.app3", detail.itemInfo.getPkgName());
		// The price text serves as the download button.
		detail.findViewById(R.id.contentPriceTextView).performClick();
		Intent start = null;
		// The last download-start broadcast is kept; without one, start is null and the assertion
		// below fails.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if (StoreDownloader.ACTION_DOWNLOAD_START.equals(sent.getAction())) {
				start = sent;
			}
		}
		// The download URL is the server URL plus "/apk/" and the package name.
		assertEquals(server.getUrl() + "/apk/com.example.store.app3.apk", start.getStringExtra("download_url_key"));
		// a screenshot opens the viewer on the large images
		final android.view.ViewGroup shots = (android.view.ViewGroup) detail.findViewById(R.id.thumbnailLinearLayout);
		// At least two thumbnails must exist before the second is touched.
		waitFor(() -> shots.getChildCount() > 1);
		touch(shots.getChildAt(1));
		final ImageScanActivity viewer = opened(ImageScanActivity.class);
		waitFor(() -> viewer.imageLoaded);
		assertEquals(java.util.Arrays.asList("big3a", "big3b"), viewer.imageIds);
		assertTrue(requests("imgids=big3b") > 0);
	}

	private static void clickWallpapersTab(Activity store) {
		for (android.widget.TextView label : all(store.findViewById(R.id.tabview), android.widget.TextView.class)) {
			if ("Wallpapers".equals(label.getText().toString())) {
				View tab = label;
				// Climbs from the label to the nearest ancestor with a click listener, the view
				// that switches tabs.
				while (!tab.hasOnClickListeners()) {
					tab = (View) tab.getParent();
				}
				tab.performClick();
			}
		}
	}

	@Test
	public void theWallpapersTabListsSortsWhoseWallpaperDownloads() throws Exception {
		final GoStore store = openStore(storeWidget());
		clickWallpapersTab(store);
		waitFor(() -> texts(store.getWindow().getDecorView()).contains("Nature"));
		clickRow(store, "Nature");
		final BaseViewActivity sort = opened(BaseViewActivity.class);
		// The wallpaper sort page is ready once its first grid holds 12 items.
		waitFor(() -> all(sort.getWindow().getDecorView(), GridView.class).size() > 0
				&& all(sort.getWindow().getDecorView(), GridView.class).get(0).getCount() == 12);
		GridView grid = all(sort.getWindow().getDecorView(), GridView.class).get(0);
		// The item is clicked with a null view, so the click handler is given only the position
		// and id.
		grid.performItemClick(null, 0, 0);
		WallpaperDetailActivity detail = opened(WallpaperDetailActivity.class);
		detail.findViewById(R.id.cgostore_wallpaper_detail_download_button_TextView).performClick();
		Intent start = null;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if (StoreDownloader.ACTION_DOWNLOAD_START.equals(sent.getAction())) {
				start = sent;
			}
		}
		assertEquals(server.getUrl() + "/img/wp1.png", start.getStringExtra("download_url_key"));
	}

	@Test
	public void aWallpapersTabWithNoSortsSaysSo() throws Exception {
		// The server is changed before the store opens, so its first wallpaper request already
		// finds no sorts.
		server.data.setProperty("wallpaper.sorts", "");
		final GoStore store = openStore(storeWidget());
		clickWallpapersTab(store);
		waitFor(() -> noDataShown(store));
		assertTrue(noDataShown(store));
	}

	private boolean noDataShown(Activity activity) {
		for (android.widget.TextView text : all(activity.getWindow().getDecorView(), android.widget.TextView.class)) {
			// isShown also needs every ancestor visible, so a no-data text on a hidden page does
			// not count.
			if (app.getString(R.string.themestore_infor_no_data).equals(text.getText().toString()) && text.isShown()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aTopicBannerOpensTheTopicPage() throws Exception {
		GoStore store = openStore(storeWidget());
		View banner = null;
		ListView home = all(store.findViewById(R.id.mainview), ListView.class).get(0);
		// the home list's first row holds the banners
		for (View view : all(home.getAdapter().getView(0, null, home), View.class)) {
			// The banner is the last RelativeLayout in the first row tagged with the Integer 1.
			if (view instanceof android.widget.RelativeLayout && Integer.valueOf(1).equals(view.getTag())) {
				banner = view;
			}
		}
		touch(banner);
		final BaseViewActivity topic = opened(BaseViewActivity.class);
		// The banner hands the topic page a "type" long extra of 8.
		assertEquals(8L, topic.getIntent().getLongExtra("type", 0));
		waitFor(() -> rows(topic) >= 10);
		assertTrue(requests("/list/topic") > 0);
		assertTrue(rows(topic) >= 10);
		// the page after the first is fetched ahead, and the first is not fetched again
		waitFor(() -> requests("&pn=2&color=") > 0);
		assertEquals(1, requests("&pn=2&color="));
		// Neither color value matters here: only pages 1 and 2 are counted.
		assertEquals(0, requests("&pn=1&color="));
		// back closes the page, which lets go of its receiver
		topic.onBackPressed();
		assertTrue(topic.isFinishing());
		// The saved controller belongs to the topic page, since opened(BaseViewActivity) was the
		// last call, so destroy runs for that page.
		controller.pause().stop().destroy();
		// No FinishReceiver tied to the destroyed topic page may still be registered.
		for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
			assertFalse(receiver.broadcastReceiver instanceof FinishReceiver
					&& ((FinishReceiver) receiver.broadcastReceiver).activity == topic);
		}
	}

	@Test
	public void iconsAreCachedUnderTheirIdsAndStaleOnesAndStampsAreRenewed() throws Exception {
		String dir = StoragePaths.storeIconDir;
		new File(dir).mkdirs();
		File stale = new File(dir, "stale-icon");
		Files.write(stale.toPath(), new byte[] { 1 });
		// Twenty days before now: 20 * 24 * 3600 * 1000 ms.
		stale.setLastModified(System.currentTimeMillis() - 20L * 24 * 3600 * 1000);
		// File and key names must match the ones the store reads exactly, spelling included.
		SharedPreferences stamps = app.getSharedPreferences("gostore_upate_checek_file_name", Context.MODE_PRIVATE);
		stamps.edit().putLong("timestamp_key", 1200000000000L).commit();
		openStore(storeWidget());
		// Both the new icon under its id and the removal of the stale one are awaited.
		waitFor(() -> new File(dir, "img3").isFile() && !stale.exists());
		assertTrue(new File(dir, "img3").isFile());
		assertFalse(new File(dir, "2011-03-4").exists());
		assertFalse(stale.exists());
		// The stored stamp must be replaced by the server's.
		assertEquals(StoreServer.UPDATE_TIMESTAMP, stamps.getLong("timestamp_key", 0));
	}

	@Test
	public void anInstalledPackageStartsTheInstallStatistics() throws Exception {
		launcher = GoWidgetTest.startLauncher();
		// The broadcast carries the package as a "package:" URI, as the system sends it for
		// ACTION_PACKAGE_ADDED.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.store.app3")));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		// The receiver must have started a service; without one, started is null and the next line
		// throws.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GoStoreUpdateInstallService.class.getName(), started.getComponent().getClassName());
		final GoStoreUpdateInstallService service = Robolectric.buildService(
				GoStoreUpdateInstallService.class, started).create().startCommand(0, 1).get();
		// The service is done once it has called stopSelf.
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}

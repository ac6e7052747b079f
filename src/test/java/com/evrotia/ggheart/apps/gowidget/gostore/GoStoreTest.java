package com.evrotia.ggheart.apps.gowidget.gostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.ggheart.apps.gowidget.gostore.services.GoStoreUpdateInstallService;
import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.apps.gowidget.gostore.views.SortEventListener;
import com.evrotia.ggheart.launcher.StoragePaths;
import com.sytadex.utils.net.connection.HttpConnection;

import go.launcher.theme.KissMe.R;
import gostoreserver.StoreServer;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store's pages, images and install statistics against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GoStoreTest {
	private StoreServer server;
	private Context app;

	@Before
	public void setUp() throws Exception {
		server = new StoreServer(25);
		System.setProperty(HttpConnection.SERVER_PROPERTY, server.getUrl());
		app = RuntimeEnvironment.getApplication();
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// the store's state lives in statics, as in its process: each test starts it afresh
		com.evrotia.ggheart.apps.gowidget.gostore.cache.ViewCacheManager.destroy();
		GoStoreInputManager.release();
		GoStore.sEntranceRequested = false;
	}

	@After
	public void tearDown() {
		System.clearProperty(HttpConnection.SERVER_PROPERTY);
		server.close();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private boolean requested(String part) {
		synchronized (server.requests) {
			for (String request : server.requests) {
				if (request.contains(part)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The most rows a list on the activity's screen shows. */
	private static int listCount(View root) {
		int count = 0;
		if (root instanceof ListView && ((ListView) root).getAdapter() != null) {
			count = ((ListView) root).getAdapter().getCount();
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				count = Math.max(count, listCount(((ViewGroup) root).getChildAt(i)));
			}
		}
		return count;
	}

	private static int listCount(Activity activity) {
		return listCount(activity.getWindow().getDecorView());
	}

	@Test
	public void storeHomeShowsTabsBannersAndTheFirstPage() throws Exception {
		final GoStore store = Robolectric.buildActivity(GoStore.class).setup().get();
		waitFor(() -> listCount(store) >= 10);
		assertTrue(requested("funid=18"));
		assertTrue(listCount(store) >= 10);
	}

	@Test
	public void searchAsksForHotWordsThenTheResults() throws Exception {
		Intent intent = new Intent(app, GoStore.class).setData(Uri.parse("gostorewidget://search"));
		GoStore store = Robolectric.buildActivity(GoStore.class, intent).setup().get();
		waitFor(() -> requested("funid=14"));
		View root = store.getWindow().getDecorView();
		((EditText) root.findViewById(R.id.searchInputEditText)).setText("theme 2");
		View go = root.findViewById(R.id.searchGoTextView);
		long now = SystemClock.uptimeMillis();
		go.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		go.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		waitFor(() -> requested("funid=4"));
		assertTrue(requested("key=theme+2"));
	}

	@Test
	public void detailPageShowsTheItem() throws Exception {
		Intent intent = new Intent(app, ItemDetailActivity.class).putExtra("id", "7")
				.putExtra("downloading_app_id", 7);
		final ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, intent)
				.setup().get();
		waitFor(() -> requested("funid=5") && detail.itemInfo != null);
		assertTrue(requested("id=7"));
		assertEquals("Widget 7", detail.itemInfo.getName());
		assertEquals("com.example.store.app7", detail.itemInfo.getPkgName());
	}

	@Test
	public void aScreenshotOpensTheViewerOnTheLargeImages() throws Exception {
		Intent intent = new Intent(app, ItemDetailActivity.class).putExtra("id", "7");
		final ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, intent)
				.setup().get();
		waitFor(() -> detail.findViewById(R.id.thumbnailLinearLayout) != null
				&& ((ViewGroup) detail.findViewById(R.id.thumbnailLinearLayout)).getChildCount() > 1);
		View shot = ((ViewGroup) detail.findViewById(R.id.thumbnailLinearLayout)).getChildAt(1);
		long now = SystemClock.uptimeMillis();
		shot.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		final ImageScanActivity viewer = Robolectric.buildActivity(ImageScanActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		waitFor(() -> viewer.imageLoaded);
		assertEquals(java.util.Arrays.asList("big7a", "big7b"), viewer.imageIds);
		assertTrue(requested("imgids=big7b"));
		assertNotNull(((ImageView) viewer.imageViews.get(1)).getDrawable());
	}

	@Test
	public void pageInItsOwnActivityLoadsItsUrl() throws Exception {
		Intent intent = new Intent(app, BaseViewActivity.class).putExtra("title", "Themes")
				.putExtra("type", 2L).putExtra("url", "http://store.example/list/themes");
		Robolectric.buildActivity(BaseViewActivity.class, intent).setup();
		waitFor(() -> requested("/list/themes"));
		assertTrue(requested("/list/themes"));
	}

	@Test
	public void imagesComeInOneBatchAndAreCachedOnDisk() throws Exception {
		final Object[] loaded = new Object[1];
		ImageManager manager = ImageManager.getInstance(app);
		manager.getBitmap(new SortEventListener() {
			public void onEvent(int action, int code, Object bitmap, Object id) {
				loaded[0] = bitmap;
			}
		}, "photo-q");
		waitFor(() -> loaded[0] != null);
		assertNotNull(loaded[0]);
		assertTrue(requested("imgids=photo-q"));
		assertTrue(new File(StoragePaths.storeIconDir + "photo-q").isFile());
	}

	@Test
	public void installStatisticsRunAndStopTheService() throws Exception {
		Intent intent = new Intent(app, GoStoreUpdateInstallService.class)
				.setData(Uri.parse("package:com.example.store.app3"));
		GoStoreUpdateInstallService service = Robolectric.buildService(
				GoStoreUpdateInstallService.class, intent).create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertTrue(AppIdRouter.getStatistic(app).contains("com.example.store.app3"));
	}

	@Test
	public void wallpaperDownloadSendsItsUrlNameAndId() throws Exception {
		Intent intent = new Intent(app, BaseViewActivity.class).putExtra("title", "Wallpapers")
				.putExtra("type", 10L).putExtra("url", "http://store.example/sort/wallpapers");
		Activity page = Robolectric.buildActivity(BaseViewActivity.class, intent).setup().get();
		for (int step = 0; step < 2; step++) {
			final View root = page.getWindow().getDecorView();
			waitFor(() -> find(root) != null && find(root).getCount() > 1);
			find(root).performItemClick(null, 0, 0);
			if (step == 0) {
				page = Robolectric.buildActivity(BaseViewActivity.class,
						shadowOf(page).getNextStartedActivity()).setup().get();
			}
		}
		Intent open = shadowOf(page).getNextStartedActivity();
		WallpaperDetailActivity detail = Robolectric.buildActivity(WallpaperDetailActivity.class,
				open).setup().get();
		detail.findViewById(R.id.cgostore_wallpaper_detail_download_button_TextView).performClick();
		Intent start = null;
		for (Intent sent : shadowOf((android.app.Application) app).getBroadcastIntents()) {
			if (StoreDownloader.ACTION_DOWNLOAD_START.equals(sent.getAction())) {
				start = sent;
			}
		}
		assertEquals(server.getUrl() + "/img/wp1.png", start.getStringExtra("download_url_key"));
		assertEquals("1001.png", start.getStringExtra("download_file_name_key"));
		assertEquals(1001L, start.getLongExtra("download_task_id_key", 0));
	}

	private static GridView find(View root) {
		if (root instanceof GridView) {
			return (GridView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			GridView grid = find(((ViewGroup) root).getChildAt(i));
			if (grid != null) {
				return grid;
			}
		}
		return null;
	}
}

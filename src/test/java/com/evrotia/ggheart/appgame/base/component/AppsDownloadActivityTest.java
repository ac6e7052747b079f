package com.evrotia.ggheart.appgame.base.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evrotia.ggheart.appgame.AppCenterServer;
import com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;
import com.evrotia.ggheart.apps.download.DownloadManager;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.sytadex.utils.net.connection.HttpConnection;

import go.launcher.theme.KissMe.R;

import gostoreserver.StoreServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The download list, opened from the center's menu while one update downloads and one waits:
 * the running one pauses and, once its transfer has stopped, resumes; the waiting one is deleted
 * after the user confirms. An update's download that fails is logged for the net log.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsDownloadActivityTest {
	private StoreServer store;
	private AppCenterServer center;
	private Activity launcher;

	@After
	public void tearDown() {
		System.clearProperty(HttpConnection.SERVER_PROPERTY);
		store.close();
		center.close();
	}

	/** The launcher, then the app center from its menu, with updates for these installed packages. */
	private Activity openTheCenter(String... packages) throws Exception {
		launcher = AppCenterServer.startLauncher();
		AppCenterServer.online();
		store = new StoreServer(3);
		System.setProperty(HttpConnection.SERVER_PROPERTY, store.getUrl());
		for (String pkg : packages) {
			PackageInfo installed = new PackageInfo();
			installed.packageName = pkg;
			installed.versionName = "0.9";
			shadowOf(launcher.getPackageManager()).installPackage(installed);
		}
		center = new AppCenterServer(launcher, AppCenterServer.catalogue(new JSONArray(), new JSONArray()
				.put(AppCenterServer.tab(106, "Updates").put("level", 6).put("isdefault", 1))));
		return AppCenterServer.openFromMenu(launcher, 130, AppsManagementActivity.class);
	}

	private static ListView updates() {
		TabManageView view = TabController.componentManager;
		return (ListView) ((View) view.pages.get(view.currentIndex)).findViewById(R.id.upate_list_view);
	}

	@Test
	public void pausesResumesAndDeletesDownloads() throws Exception {
		Activity centerScreen = openTheCenter("com.example.store.app1", "com.example.store.app2");
		ListView updates = updates();
		// A slow network: the first transfer waits to get on, the second update waits its turn.
		List<Runnable> transfers = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(transfers::add);
		for (int i = 0; i < 2; i++) {
			updates.getAdapter().getView(i, null, updates).findViewById(R.id.update_operation_button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		AppCenterServer.runStartedServices();

		AppCenterServer.centerMenu(centerScreen, R.string.appgame_menu_item_downloadmanager);
		ListView list = AppCenterServer.open(AppsDownloadActivity.class).listView;
		DownloadManager manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
		DownloadTask running = null;
		DownloadTask waiting = null;
		for (Object task : manager.getTasks().values()) {
			if (((DownloadTask) task).getState() == 1) {
				waiting = (DownloadTask) task;
			} else {
				running = (DownloadTask) task;
			}
		}
		button(list, running).performClick();
		assertEquals(7, running.getState());

		int row = row(list, waiting);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, row);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(manager.getTask(waiting.getId()));

		// The transfer gets on, finds the download paused and stops; the button then resumes it.
		for (Runnable transfer : new ArrayList<Runnable>(transfers)) {
			transfer.run();
		}
		shadowOf(Looper.getMainLooper()).idle();
		button(list, running).performClick();
		assertNotEquals(7, running.getState());
	}

	/**
	 * With the net log on (the server's switch), an update whose download can't reach its server
	 * leaves a failure log with the error, and the next opening of the center uploads it.
	 */
	@Test
	public void aFailedDownloadIsLoggedAndUploadedOnTheNextOpening() throws Exception {
		openTheCenter("com.example.store.app1");
		AppCacheCleaner.setPreference(launcher, "key_netlog_mark", "1");
		ListView updates = updates();
		updates.getAdapter().getView(0, null, updates).findViewById(R.id.update_operation_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		store.close();
		AppCenterServer.runStartedServices();
		AppCenterServer.settle();
		Map<String, ?> logs = launcher.getSharedPreferences("netlog_statistics_data", 0).getAll();
		// each of the listener's tries (a failure sets the task going again five times) leaves one
		assertEquals(6, logs.size());
		for (Object entry : logs.values()) {
			String[] log = String.valueOf(entry).split("\\|\\|");
			assertNotEquals("", log[5]);
			assertTrue(log[10].endsWith("/apk/com.example.store.app1.apk"));
		}

		AppCenterServer.openFromMenu(launcher, 130, AppsManagementActivity.class);
		assertEquals(1, center.getLogCount());
		assertTrue(launcher.getSharedPreferences("netlog_statistics_data", 0).getAll().isEmpty());
	}

	private static int row(ListView list, DownloadTask task) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (task.getId() == ((DownloadItem) list.getAdapter().getItem(i)).taskId) {
				return i;
			}
		}
		throw new AssertionError("no row for " + task.getName());
	}

	private static View button(ListView list, DownloadTask task) {
		return list.getAdapter().getView(row(list, task), null, list).findViewById(R.id.app_download_manager_button);
	}
}

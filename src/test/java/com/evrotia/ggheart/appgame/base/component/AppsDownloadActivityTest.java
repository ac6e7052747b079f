package com.evrotia.ggheart.appgame.base.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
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
import com.evrotia.ggheart.appgame.base.imagecache.TabController;
import com.evrotia.ggheart.apps.download.DownloadManager;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.sytadex.utils.net.connection.HttpConnection;

import go.launcher.theme.KissMe.R;

import gostoreserver.StoreServer;

import java.util.ArrayList;
import java.util.List;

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
 * after the user confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsDownloadActivityTest {
	private StoreServer store;
	private AppCenterServer center;

	@After
	public void tearDown() {
		System.clearProperty(HttpConnection.SERVER_PROPERTY);
		store.close();
		center.close();
	}

	@Test
	public void pausesResumesAndDeletesDownloads() throws Exception {
		Activity launcher = AppCenterServer.startLauncher();
		AppCenterServer.online();
		store = new StoreServer(3);
		System.setProperty(HttpConnection.SERVER_PROPERTY, store.getUrl());
		for (String pkg : new String[] {"com.example.store.app1", "com.example.store.app2"}) {
			PackageInfo installed = new PackageInfo();
			installed.packageName = pkg;
			installed.versionName = "0.9";
			shadowOf(launcher.getPackageManager()).installPackage(installed);
		}
		center = new AppCenterServer(launcher, AppCenterServer.catalogue(new JSONArray(), new JSONArray()
				.put(AppCenterServer.tab(106, "Updates").put("level", 6).put("isdefault", 1))));
		Activity centerScreen = AppCenterServer.openFromMenu(launcher, 130, AppsManagementActivity.class);
		TabManageView view = TabController.componentManager;
		ListView updates = (ListView) ((View) view.pages.get(view.currentIndex)).findViewById(R.id.upate_list_view);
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

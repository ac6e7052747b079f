/*
 * Runs the updates tab against two local servers. StoreServer answers the update check through
 * HttpConnection.SERVER_PROPERTY. AppCenterServer supplies a catalogue whose only tab is group
 * 106, marked as the default. setUp installs PKG at version 1.0, reports a connected Wi-Fi network
 * and mounts external storage. Each test then installs more packages, opens the tab and drives
 * update-all, cancel-all or the no-update list, checking the adapters and DownloadManager's tasks.
 * tearDown clears the property and closes both servers.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrotia.ggheart.appgame.AppCenterServer;
import com.evrotia.ggheart.appgame.base.component.TabManageView;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;
import com.evrotia.ggheart.apps.appmanagement.data.AppManagementDialog;
import com.evrotia.ggheart.apps.download.DownloadManager;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean;
import com.evrotia.ggheart.data.Singletons;
import com.sytadex.utils.net.connection.HttpConnection;

import go.launcher.theme.KissMe.R;

import gostoreserver.StoreServer;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The updates tab lists the installed apps that the store's update check (funId 15) names; its
 * cancel-all button stops every download that update-all started.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsUpdateViewContainerTest {
	/**
	 * Installed at 1.0 in setUp, so it counts among the updates every test expects: with app1
	 * added, openUpdates expects 2.
	 */
	private static final String PKG = "com.example.store.app2";
	private Application app;
	private StoreServer store;
	private AppCenterServer center;

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		app = RuntimeEnvironment.getApplication();
		// The download broadcast reaches the download manager through this Application's DataManager.
		com.evrotia.ggheart.data.DataManager.init(app);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		PackageInfo installed = new PackageInfo();
		installed.packageName = PKG;
		installed.versionName = "1.0";
		shadowOf(app.getPackageManager()).installPackage(installed);
		store = new StoreServer(3);
		// A system property is global to the JVM, which is why tearDown clears it before the next
		// test class can read it.
		System.setProperty(HttpConnection.SERVER_PROPERTY, store.getUrl());
		// Group 106 at level 6 is the only tab and the default, so the center opens straight on
		// the updates page that openUpdates casts to.
		JSONArray tabs = new JSONArray().put(new JSONObject().put("groupid", 106)
				.put("name", "Updates").put("level", 6).put("isdefault", 1));
		center = new AppCenterServer(app, AppCenterServer.catalogue(new JSONArray(), tabs));
	}

	@After
	public void tearDown() {
		System.clearProperty(HttpConnection.SERVER_PROPERTY);
		store.close();
		center.close();
	}

	/**
	 * The same loop as AppCenterServer.settle: 40 rounds of a 50 ms sleep and 50 ms of looper
	 * time, about two seconds in all.
	 */
	private static void settle() throws Exception {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** The updates page as the launcher's menu opens it, with this many updates listed. */
	private static AppsUpdateViewContainer openUpdates(int updates) throws Exception {
		// startLauncher resets Singletons and mounts storage again before the launcher starts, so
		// setUp's reset does not carry into it.
		Activity launcher = AppCenterServer.startLauncher();
		AppCenterServer.online();
		AppCenterServer.openFromMenu(launcher, 130, AppsManagementActivity.class);
		TabManageView view = TabController.componentManager;
		AppsUpdateViewContainer container = (AppsUpdateViewContainer) view.pages.get(view.currentIndex);
		// Checking the count here makes a wrong update list fail at once rather than at a later
		// click.
		assertEquals(updates, ((ListView) container.findViewById(R.id.upate_list_view)).getAdapter().getCount());
		return container;
	}

	@Test
	public void cancelAllStopsTheRunningAndTheQueuedDownloads() throws Exception {
		// Installed at 0.9, this second package gives the tab its second update next to PKG.
		PackageInfo older = new PackageInfo();
		older.packageName = "com.example.store.app1";
		older.versionName = "0.9";
		shadowOf(app.getPackageManager()).installPackage(older);
		AppsUpdateViewContainer container = openUpdates(2);

		// A slow network: the transfers never get on, so one download runs and one waits.
		ShadowPausedAsyncTask.overrideExecutor(runnable -> { });
		// The same button is pressed twice: first it starts update-all, and once buttonState reads
		// 2 the second press is expected to cancel all.
		View all = container.findViewById(R.id.operation_button);
		all.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		// Idling runs what the dialog's positive click posted before the started services are run.
		shadowOf(Looper.getMainLooper()).idle();
		AppCenterServer.runStartedServices();
		// Both tasks exist although the overridden executor drops every transfer, so one is
		// running and one waits.
		assertEquals(2, DownloadManager.getInstance(app).getTasks().size());
		assertEquals(2, container.buttonState);

		all.performClick();
		// settle gives the cancel time to reach every task before the task map is checked.
		AppCenterServer.settle();
		assertTrue(DownloadManager.getInstance(app).getTasks().isEmpty());
	}

	@Test
	public void updateAllThatAsksNoConfirmationStartsTheDownloadsToo() throws Exception {
		// Adds a package named com.android.vending next to PKG; the tab is still expected to list
		// exactly one update.
		PackageInfo market = new PackageInfo();
		market.packageName = "com.android.vending";
		shadowOf(app.getPackageManager()).installPackage(market);
		AppsUpdateViewContainer container = openUpdates(1);

		// With no network available the button asks nothing.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what the comment above means by no network, and per the test's
		// name the press then goes straight to the downloads.
		shadowOf(cm).setActiveNetworkInfo(null);
		ShadowPausedAsyncTask.overrideExecutor(runnable -> { });
		container.findViewById(R.id.operation_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AppCenterServer.runStartedServices();
		assertEquals(1, DownloadManager.getInstance(app).getTasks().size());
	}

	@Test
	public void noUpdateListShowsTheAppTakenOffTheUpdatesAndPutsItBack() throws Exception {
		// The app manager's update list took the app off (its long press): its updates are not told.
		AppManagementDialog.getInstance(app).removeApp(PKG);
		// Built directly rather than from the launcher's menu, so the local settle is run to let
		// the first load finish.
		AppsManagementActivity activity = Robolectric.buildActivity(AppsManagementActivity.class).setup().get();
		settle();
		TabManageView view = TabController.componentManager;
		AppsUpdateView list = (AppsUpdateView) view.findViewById(R.id.upate_list_view);
		assertEquals(0, list.getAdapter().getCount());

		// The sort button is expected to add the no-update list as the last child of mainView; its
		// second child holds the list.
		view.findViewById(R.id.apps_management_title_sort_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup noUpdate = (ViewGroup) activity.mainView.getChildAt(activity.mainView.getChildCount() - 1);
		ListView noUpdateList = (ListView) noUpdate.getChildAt(1).findViewById(R.id.no_upate_list_view);
		assertEquals(1, noUpdateList.getAdapter().getCount());

		// getView builds a fresh row, and its button is expected to put the app back on the update
		// list.
		View row = noUpdateList.getAdapter().getView(0, null, noUpdateList);
		row.findViewById(R.id.app_no_update_operation_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, noUpdateList.getAdapter().getCount());
		assertEquals(PKG, ((AppsBean.AppBean) list.getAdapter().getItem(0)).mPkgName);
		// Putting the app back also empties AppManagementDialog's list, so its removal does not
		// persist.
		assertTrue(AppManagementDialog.getInstance(app).getAppList().isEmpty());
	}
}

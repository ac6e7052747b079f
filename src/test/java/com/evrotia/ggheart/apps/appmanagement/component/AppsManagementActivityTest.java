/*
 * Exercises the app manager activity under Robolectric from its two entry points. open resets the
 * AppManagementDialog singleton by reflection, has it send the entrance and page, and builds the
 * activity from the intent it started. settle gives background threads real time while also
 * advancing the main looper. The tests cover switching tabs, ticking two apps and uninstalling
 * them in turn, and an update list fed by a local StoreServer that is wired in through a system
 * property and torn down in a finally block.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evrotia.ggheart.apps.appmanagement.data.AppManagementDialog;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.download.DownloadManager;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean;
import com.sytadex.utils.net.connection.HttpConnection;

import go.launcher.theme.KissMe.R;

import gostoreserver.StoreServer;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The older app manager, opened as the drawer and the store open it. */
@RunWith(RobolectricTestRunner.class)
public class AppsManagementActivityTest {

	/** Opens the manager as its openers do: the drawer (4000, my apps) or the store (23000, updates). */
	private static AppsManagementActivity open(int entrance, int page) throws Exception {
		// The manager's data singleton keeps the Application of the test that made it.
		Field instance = AppManagementDialog.class.getDeclaredField("instance");
		// The field is static, so it is set with a null target. Nulling it makes getInstance below
		// create a new instance.
		instance.setAccessible(true);
		instance.set(null, null);
		Application app = RuntimeEnvironment.getApplication();
		AppManagementDialog.getInstance(app).sendMessage(entrance, page);
		// sendMessage starts the manager through the Application, so the intent is taken from the
		// Application's shadow rather than from an activity's.
		Intent started = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(AppsManagementActivity.class, started).setup().get();
	}

	private static void settle() throws Exception {
		// Runs forty rounds of a real 50 ms sleep followed by 50 ms of looper time. That gives
		// worker threads about two seconds to post results and the main looper about two seconds
		// to run them.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	@Test
	public void opensOnItsThreePagesAndATabTapSelectsItsPage() throws Exception {
		AppsManagementActivity activity = open(4000, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The scroller holds three pages and starts on tab 0 because open was given page 0.
		assertEquals(3, activity.manageView.scrollerView.getChildCount());
		assertEquals(0, activity.manageView.currentTab);

		activity.manageView.findViewById(R.id.recomm_apps).performClick();
		// The page moves as frames are drawn, which Robolectric does not do by itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Drawing once into a 10 by 10 bitmap runs the scroller's per-frame work. After that, the
		// recommended-apps page 2 is both the current screen and the current tab.
		activity.manageView.scrollerView.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		assertEquals(2, activity.manageView.scrollerView.getCurrentScreen());
		assertEquals(2, activity.manageView.currentTab);
	}

	@Test
	public void ticksTwoAppsAndUninstallsThemOneAfterTheOther() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Installs two packages in the shadow PackageManager so the uninstall list has rows for
		// them.
		for (String name : new String[] {"com.example.one", "com.example.two"}) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = name;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		AppsManagementActivity activity = open(4000, 0);
		// The delete-all title button asks for confirmation. After the positive button the
		// uninstall view loads, and settle waits for it.
		activity.manageView.findViewById(R.id.apps_management_title_delall_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();

		AppsUninstallContainer container = activity.uninstallView.container;
		ListView list = container.appsView;
		int ticked = 0;
		// Clicks only rows whose ViewHolder itemType is 0 and stops after two, so other row types
		// in the adapter are passed over.
		for (int i = 0; i < list.getAdapter().getCount() && ticked < 2; i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((ViewHolder) row.getTag()).itemType == 0) {
				list.performItemClick(row, i, i);
				ticked++;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		container.uninstallButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Uninstalls go one at a time. The first ACTION_DELETE intent names com.example.one, and
		// no second intent starts until a RESULT_OK for it comes back; then com.example.two
		// follows.
		Intent first = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, first.getAction());
		assertEquals("package:com.example.one", first.getDataString());
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(activity).receiveResult(first, Activity.RESULT_OK, null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("package:com.example.two", next.getDataString());
	}

	@Test
	public void updateAllStartsEveryDownloadAndTheListReloadsAndALongPressStopsItsPrompt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Sets up mounted storage and a connected Wi-Fi network before the update flow. The
		// installed app2 at version 1.0 is the one row the update list later shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.store.app2";
		installed.versionName = "1.0";
		shadowOf(app.getPackageManager()).installPackage(installed);
		StoreServer store = new StoreServer(3);
		// Points the HttpConnection server property at the local StoreServer's URL; the finally
		// block clears it again.
		System.setProperty(HttpConnection.SERVER_PROPERTY, store.getUrl());
		try {
			// The launcher activity is set up before the manager is opened from the store
			// entrance, 23000, on page 1.
			Robolectric.buildActivity(GoLauncher.class).setup();
			AppsManagementActivity activity = open(23000, 1);
			assertEquals(1, activity.manageView.currentTab);
			// On page 1 the scroller sits exactly one page width to the right; a width of 720
			// gives a scrollX of 720.
			assertEquals(activity.manageView.scrollerView.getWidth(), activity.manageView.scrollerView.getScrollX());
			AppsUpdateViewContainer updates = activity.manageView.updateContainer;
			settle();
			assertEquals(1, updates.updateListView.getAdapter().getCount());
			AppsBean.AppBean bean = (AppsBean.AppBean) updates.updateListView.getAdapter().getItem(0);

			// Update-all asks for confirmation. After the positive button and an idle, the
			// download manager holds a task under the row's mAppId.
			updates.findViewById(R.id.operation_button).performClick();
			AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(DownloadManager.getInstance(app).getTask(bean.mAppId) != null);

			// A reload while the download is running still lists the app once.
			updates.refreshIfConnected();
			settle();
			assertEquals(1, updates.updateListView.getAdapter().getCount());

			// The row's long-press menu takes the app off; the no-update list puts it back.
			ListView list = updates.updateListView;
			// Calls the long-click listener directly and picks the dialog's first item, which
			// takes the row off. The sort title button then shows the no-update list; clicking its
			// one row puts the app back and leaves the dialog singleton's app list empty.
			list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			assertEquals(0, list.getAdapter().getCount());
			activity.manageView.findViewById(R.id.apps_management_title_sort_button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			ListView noUpdates = (ListView) activity.noUpdateContainer.getChildAt(1).findViewById(R.id.no_upate_list_view);
			assertEquals(1, noUpdates.getAdapter().getCount());
			noUpdates.getAdapter().getView(0, null, noUpdates).performClick();
			assertEquals(1, list.getAdapter().getCount());
			assertTrue(AppManagementDialog.getInstance(app).getAppList().isEmpty());

			// Once the app is uninstalled, a reload leaves its row out.
			shadowOf(app.getPackageManager()).deletePackage("com.example.store.app2");
			// With app2 deleted from the shadow PackageManager, a reload lists no rows.
			updates.refreshIfConnected();
			settle();
			assertEquals(0, list.getAdapter().getCount());
		} finally {
			// Clearing the property, closing the server and releasing the DownloadManager keep
			// them from carrying over into later tests in the same process.
			System.clearProperty(HttpConnection.SERVER_PROPERTY);
			store.close();
			DownloadManager.release();
		}
	}
}

package com.evrotia.ggheart.apps.appmanagement.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.evrotia.ggheart.apps.appmanagement.data.AppManagementDialog;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.download.DownloadManager;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean;
import com.sytadex.utils.net.connection.HttpConnection;

import go.launcher.theme.KissMe.R;

import gostoreserver.StoreServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The older app manager opens from the drawer's entry on its three pages. */
@RunWith(RobolectricTestRunner.class)
public class AppsManagementActivityTest {

	private static AppsManagementActivity open() {
		AppManagementDialog.getInstance(RuntimeEnvironment.getApplication()).sendMessage(4000, 1);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(AppsManagementActivity.class, started).setup().get();
	}

	private static void settle() throws Exception {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	@Test
	public void opensOnItsThreePages() {
		AppsManagementActivity activity = open();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(3, activity.manageView.scrollerView.getChildCount());
	}

	@Test
	public void updateAllStartsEveryDownloadAndTheListReloadsAndALongPressStopsItsPrompt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.store.app2";
		installed.versionName = "1.0";
		shadowOf(app.getPackageManager()).installPackage(installed);
		StoreServer store = new StoreServer(3);
		System.setProperty(HttpConnection.SERVER_PROPERTY, store.getUrl());
		try {
			Robolectric.buildActivity(GoLauncher.class).setup();
			AppsManagementActivity activity = open();
			AppsUpdateViewContainer updates = activity.manageView.updateContainer;
			settle();
			assertEquals(1, updates.updateListView.getAdapter().getCount());
			AppsBean.AppBean bean = (AppsBean.AppBean) updates.updateListView.getAdapter().getItem(0);

			updates.findViewById(R.id.operation_button).performClick();
			AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(DownloadManager.getInstance(app).getTask(bean.mAppId) != null);

			updates.refreshIfConnected();
			settle();
			assertEquals(1, updates.updateListView.getAdapter().getCount());

			// The row's long-press menu takes the app off; the no-update list puts it back.
			ListView list = updates.updateListView;
			list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			assertEquals(0, list.getAdapter().getCount());
			activity.manageView.onPageSelected(1, 0);
			activity.manageView.findViewById(R.id.apps_management_title_sort_button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			ListView noUpdates = (ListView) activity.noUpdateContainer.getChildAt(1).findViewById(R.id.no_upate_list_view);
			assertEquals(1, noUpdates.getAdapter().getCount());
			noUpdates.getAdapter().getView(0, null, noUpdates).performClick();
			assertEquals(1, list.getAdapter().getCount());
			assertTrue(AppManagementDialog.getInstance(app).getAppList().isEmpty());
		} finally {
			System.clearProperty(HttpConnection.SERVER_PROPERTY);
			store.close();
			DownloadManager.release();
		}
	}
}

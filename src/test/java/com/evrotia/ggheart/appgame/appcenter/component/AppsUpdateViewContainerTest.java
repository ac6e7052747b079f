package com.evrotia.ggheart.appgame.appcenter.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean;
import com.evrotia.ggheart.data.Singletons;
import com.sytadex.utils.net.connection.HttpConnection;

import go.launcher.theme.KissMe.R;

import gostoreserver.StoreServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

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

/** The updates tab lists the installed apps that the store's update check (funId 15) names. */
@RunWith(RobolectricTestRunner.class)
public class AppsUpdateViewContainerTest {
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
		System.setProperty(HttpConnection.SERVER_PROPERTY, store.getUrl());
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

	private static void settle() throws Exception {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	@Test
	public void listsTheInstalledAppAndUpdateStartsItsDownload() throws Exception {
		Robolectric.buildActivity(AppsManagementActivity.class).setup();
		settle();

		TabManageView view = TabController.componentManager;
		AppsUpdateViewContainer container = (AppsUpdateViewContainer) view.pages.get(view.currentIndex);
		AppsUpdateView list = (AppsUpdateView) container.findViewById(R.id.upate_list_view);
		assertEquals(1, list.getAdapter().getCount());
		AppsBean.AppBean bean = (AppsBean.AppBean) list.getAdapter().getItem(0);
		assertEquals(PKG, bean.mPkgName);
		assertEquals(1, container.buttonState);

		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.update_operation_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DownloadTask task = DownloadManager.getInstance(app).getTask(bean.mAppId);
		assertTrue(task.getUrl().endsWith("/apk/" + PKG + ".apk"));

		AppsManagementActivity.getManager().cancelDownloads(new ArrayList(Arrays.asList((long) bean.mAppId)));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(DownloadManager.getInstance(app).getTask(bean.mAppId));
	}

	@Test
	public void updateAllStartsTheDownloadsAndCancelAllStopsThem() throws Exception {
		Robolectric.buildActivity(AppsManagementActivity.class).setup();
		settle();
		TabManageView view = TabController.componentManager;
		AppsUpdateViewContainer container = (AppsUpdateViewContainer) view.pages.get(view.currentIndex);
		AppsUpdateView list = (AppsUpdateView) container.findViewById(R.id.upate_list_view);
		AppsBean.AppBean bean = (AppsBean.AppBean) list.getAdapter().getItem(0);

		container.findViewById(R.id.operation_button).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DownloadTask task = DownloadManager.getInstance(app).getTask(bean.mAppId);
		// The download service reports its start and first progress to the task's listeners.
		task.notifyListeners(1);
		shadowOf(Looper.getMainLooper()).idle();
		task.setState(3);
		task.notifyListeners(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, container.buttonState);

		container.findViewById(R.id.operation_button).performClick();
		settle();
		assertNull(DownloadManager.getInstance(app).getTask(bean.mAppId));
	}

	@Test
	public void noUpdateListShowsTheAppTakenOffTheUpdatesAndPutsItBack() throws Exception {
		// The app manager's update list took the app off (its long press): its updates are not told.
		AppManagementDialog.getInstance(app).removeApp(PKG);
		AppsManagementActivity activity = Robolectric.buildActivity(AppsManagementActivity.class).setup().get();
		settle();
		TabManageView view = TabController.componentManager;
		AppsUpdateView list = (AppsUpdateView) view.findViewById(R.id.upate_list_view);
		assertEquals(0, list.getAdapter().getCount());

		view.findViewById(R.id.apps_management_title_sort_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup noUpdate = (ViewGroup) activity.mainView.getChildAt(activity.mainView.getChildCount() - 1);
		ListView noUpdateList = (ListView) noUpdate.getChildAt(1).findViewById(R.id.no_upate_list_view);
		assertEquals(1, noUpdateList.getAdapter().getCount());

		View row = noUpdateList.getAdapter().getView(0, null, noUpdateList);
		row.findViewById(R.id.app_no_update_operation_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, noUpdateList.getAdapter().getCount());
		assertEquals(PKG, ((AppsBean.AppBean) list.getAdapter().getItem(0)).mPkgName);
		assertTrue(AppManagementDialog.getInstance(app).getAppList().isEmpty());
	}
}

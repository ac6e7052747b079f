package com.evrotia.ggheart.apps.gowidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStore;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.GoStoreWidget;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.GoStoreWidget41;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.GoStoreWidget41PopupView;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.GoStoreWidget42;
import com.evrotia.ggheart.apps.gowidget.taskmanager.TaskRunning41Widget;
import com.evrotia.ggheart.apps.gowidget.taskmanager.TaskRunning42Widget;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.info.BaseItemInfo;
import com.sytadex.utils.net.connection.HttpConnection;

import go.launcher.theme.KissMe.R;
import gostoreserver.StoreServer;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The built-in widgets from R.xml.inner_widget, hosted by GoWidgetManager. */
@RunWith(RobolectricTestRunner.class)
public class GoWidgetTest {
	private StoreServer server;
	private Context app;
	private GoWidgetManager manager;

	@Before
	public void setUp() throws Exception {
		server = new StoreServer(25);
		System.setProperty(HttpConnection.SERVER_PROPERTY, server.getUrl());
		app = RuntimeEnvironment.getApplication();
		// The data layer of an earlier test's Application must not answer for this one.
		com.evrotia.ggheart.data.Singletons.reset();
		DataManager.init(app);
		manager = new GoWidgetManager(app);
	}

	@After
	public void tearDown() {
		System.clearProperty(HttpConnection.SERVER_PROPERTY);
		server.close();
	}

	private View show(int id, String layout) {
		BaseItemInfo item = new BaseItemInfo();
		item.container = id;
		item.intent = app.getPackageName();
		item.title = layout;
		manager.addWidget(item, false);
		View view = manager.getWidgetView(id);
		manager.startWidget(id, new Bundle());
		return view;
	}

	@Test
	public void innerWidgetsAreDeclaredAndShowThroughTheManager() throws Exception {
		ArrayList infos = InnerWidgetParser.loadInnerWidgets(app);
		assertEquals(6, infos.size());
		GoWidgetProviderInfo store = (GoWidgetProviderInfo) infos.get(0);
		assertEquals(app.getString(R.string.gostore_widget42_name), store.name);
		assertEquals(R.layout.gostorewidget42, store.layoutResId);
		assertEquals(4, store.spanX);

		View widget = show(-200, "gostorewidget42");
		assertTrue(widget instanceof GoStoreWidget42);
		for (int i = 0; i < 300 && !server.requests.toString().contains("funid="); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(server.requests.toString().contains("funid="));

		assertTrue(show(-201, "no_such_widget") instanceof WidgetErrorView);
	}

	/** One app, "Run", runs beside the launcher; returns the activity managers that see it. */
	private ActivityManager[] runApp() {
		android.content.ComponentName component = new android.content.ComponentName("com.example.run", "com.example.run.Main");
		com.evrotia.ggheart.data.info.AppInfo2 info = new com.evrotia.ggheart.data.info.AppInfo2();
		info.mProcessName = "com.example.run";
		info.mTitle = "Run";
		info.mIntent = new android.content.Intent(android.content.Intent.ACTION_MAIN).setComponent(component);
		com.evrotia.ggheart.launcher.GOLauncherApp.getDataManager().getAppInfoMap().put(component, info);
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				"com.example.run", 4321, new String[] { "com.example.run" });
		Context[] contexts = { app, app.getApplicationContext(), ((android.content.ContextWrapper) app).getBaseContext() };
		ActivityManager[] managers = new ActivityManager[contexts.length];
		for (int i = 0; i < contexts.length; i++) {
			managers[i] = (ActivityManager) contexts[i].getSystemService(Context.ACTIVITY_SERVICE);
			shadowOf(managers[i]).setProcesses(java.util.Collections.singletonList(process));
		}
		return managers;
	}

	@Test
	public void taskManagerWidgetListsRunningAppsAndEndsOne() throws Exception {
		runApp();
		TaskRunning41Widget widget = (TaskRunning41Widget) show(-202, "taskmanager41");
		LinearLayout items = (LinearLayout) widget.findViewById(R.id.taskmanager_items);
		assertEquals(1, items.getChildCount());
		View item = items.getChildAt(0);
		item.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(item.getBackground() instanceof android.graphics.drawable.AnimationDrawable);
	}

	@Test
	public void taskManager42ListsRunningAppsAndEndsThem() throws Exception {
		ActivityManager[] managers = runApp();
		TaskRunning42Widget widget = (TaskRunning42Widget) show(-205, "taskmanager42");
		assertEquals("1", ((TextView) widget.findViewById(R.id.taskmanager_count)).getText().toString());
		assertEquals("Run", ((TextView) widget.findViewById(R.id.taskmanager_names)).getText().toString());
		widget.findViewById(R.id.taskmanager_clean).performClick();
		boolean ended = false;
		for (ActivityManager manager : managers) {
			ended |= "com.example.run".equals(shadowOf(manager).getBackgroundPackage());
		}
		assertTrue(ended);
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The store page the app was last asked to open. */
	private String openedStorePage() {
		Intent started = null;
		for (Intent next; (next = shadowOf((Application) app).getNextStartedActivity()) != null;) {
			if (next.getComponent() != null
					&& GoStore.class.getName().equals(next.getComponent().getClassName())) {
				started = next;
			}
		}
		assertNotNull(started);
		return started.getDataString();
	}

	@Test
	public void storeWidget41ShowsItemsAndItsPopupOpensTheStore() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity launcher = Robolectric.buildActivity(GoLauncher.class, launch).setup().get();
		GoStoreWidget41 widget = (GoStoreWidget41) show(-203, "gostorewidget41");
		final GridView grid = (GridView) widget.findViewById(R.id.gostorewidget41_recommand_area);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		assertTrue(grid.getAdapter().getCount() > 0);

		widget.findViewById(R.id.gostore_widget41_more).performClick();
		Activity popup = Robolectric.buildActivity(GoStoreWidget41PopupView.class,
				shadowOf(launcher).getNextStartedActivity()).setup().get();
		final GridView items = (GridView) popup.findViewById(R.id.gostorewidget41_popup_gridview);
		waitFor(() -> items.getAdapter().getCount() > 0);
		assertTrue(items.getAdapter().getCount() > 0);
		popup.findViewById(R.id.gostorewidget41_popup_btn).performClick();
		assertEquals("gostorewidget://main", openedStorePage());
	}

	@Test
	public void themableStoreWidgetShowsItemsAndOpensTheStore() throws Exception {
		GoStoreWidget widget = (GoStoreWidget) show(-204, "gostorewidget");
		final GridView grid = (GridView) widget.findViewById(R.id.recommendContentGridView);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		assertTrue(grid.getAdapter().getCount() > 0);
		widget.findViewById(R.id.gostore_title).performClick();
		assertEquals("gostorewidget://main", openedStorePage());
	}
}

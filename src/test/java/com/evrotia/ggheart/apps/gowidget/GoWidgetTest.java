package com.evrotia.ggheart.apps.gowidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrotia.ggheart.apps.gowidget.gostorewidget.GoStoreWidget42;
import com.evrotia.ggheart.apps.gowidget.taskmanager.TaskRunning41Widget;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.info.BaseItemInfo;
import com.sytadex.utils.net.connection.HttpConnection;

import go.launcher.theme.KissMe.R;
import gostoreserver.StoreServer;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
		if (DataManager.getInstance() == null) {
			DataManager.init(app);
		}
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
		assertEquals(5, infos.size());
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

		assertFalse(show(-201, "no_such_widget") instanceof GoStoreWidget42);
	}

	@Test
	public void taskManagerWidgetListsRunningAppsAndEndsOne() throws Exception {
		android.content.ComponentName component = new android.content.ComponentName("com.example.run", "com.example.run.Main");
		com.evrotia.ggheart.data.info.AppInfo2 info = new com.evrotia.ggheart.data.info.AppInfo2();
		info.mProcessName = "com.example.run";
		info.mTitle = "Run";
		info.mIntent = new android.content.Intent(android.content.Intent.ACTION_MAIN).setComponent(component);
		com.evrotia.ggheart.launcher.GOLauncherApp.getDataManager().getAppInfoMap().put(component, info);
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				"com.example.run", 4321, new String[] { "com.example.run" });
		for (Context c : new Context[] { app, app.getApplicationContext(), ((android.content.ContextWrapper) app).getBaseContext() }) {
			shadowOf((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
					java.util.Collections.singletonList(process));
		}

		TaskRunning41Widget widget = (TaskRunning41Widget) show(-202, "taskmanager41");
		LinearLayout items = (LinearLayout) widget.findViewById(R.id.taskmanager_items);
		assertEquals(1, items.getChildCount());
		View item = items.getChildAt(0);
		item.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(item.getBackground() instanceof android.graphics.drawable.AnimationDrawable);
	}
}

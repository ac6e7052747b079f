package com.evrotia.ggheart.appgame.appcenter.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.evrotia.ggheart.appgame.AppCenterServer;
import com.evrotia.ggheart.appgame.base.component.AppGameView;
import com.evrotia.ggheart.appgame.base.component.FeaturedContainer;
import com.evrotia.ggheart.appgame.base.component.TabManageView;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;
import com.evrotia.ggheart.appgame.base.netlog.AppCache;

import go.launcher.theme.KissMe.R;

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
import org.robolectric.shadows.ShadowEnvironment;

/** The app center opens on its tab bar and shows the default tab loaded from group.do. */
@RunWith(RobolectricTestRunner.class)
public class AppsManagementActivityTest {
	private Context context;
	private AppCenterServer server;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		JSONArray apps = new JSONArray();
		for (int i = 1; i <= 3; i++) {
			apps.put(AppCenterServer.app(i, "com.example.app" + i, "App " + i, 101, 0, 0));
		}
		// The tab bar: featured (101, the default) and my apps (a local tab, level 2).
		JSONArray tabs = new JSONArray()
				.put(new JSONObject().put("groupid", 101).put("name", "Featured").put("isdefault", 1))
				.put(new JSONObject().put("groupid", 102).put("name", "My apps").put("level", 2).put("rank", 1));
		server = new AppCenterServer(context, AppCenterServer.catalogue(apps, tabs));
	}

	@After
	public void tearDown() {
		server.close();
	}

	private static void settle() throws Exception {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	@Test
	public void opensOnTheFeaturedTab() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).get();
		AppsManagementActivity.launch(host, 1);
		Intent started = shadowOf(host).getNextStartedActivity();
		AppsManagementActivity activity = Robolectric.buildActivity(AppsManagementActivity.class, started)
				.setup().get();
		settle();

		TabManageView view = TabController.componentManager;
		assertEquals(1, AppCache.getTabCount());
		AppGameView shown = (AppGameView) view.pages.get(view.currentIndex);
		assertTrue(shown instanceof FeaturedContainer);
		assertEquals(101, shown.getSelectedTab());
		ListView list = (ListView) ((View) shown).findViewById(R.id.feature_listview);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertTrue(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
	}

	@Test
	public void uninstallQueueStartsTheSystemScreenOneAtATime() throws Exception {
		AppsManagementActivity activity = Robolectric.buildActivity(AppsManagementActivity.class).setup().get();
		activity.enqueueUninstall("com.example.app1");
		activity.enqueueUninstall("com.example.app2");
		Intent first = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, first.getAction());
		assertEquals("package:com.example.app1", first.getDataString());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}

package com.evrotia.ggheart.appgame.base.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

import com.evrotia.ggheart.appgame.AppCenterServer;
import com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;

import go.launcher.theme.KissMe.R;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The featured list loads its next page when scrolled to its end, and retries a failed page. */
@RunWith(RobolectricTestRunner.class)
public class FeaturedContainerTest {
	private AppCenterServer server;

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
	public void scrollLoadsTheNextPageAndRetryFollowsAFailedLoad() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		JSONArray apps = new JSONArray();
		for (int i = 1; i <= 15; i++) {
			apps.put(AppCenterServer.app(i, "com.example.app" + i, "App " + i, 101, 0, 0));
		}
		JSONObject catalogue = AppCenterServer.catalogue(apps, new JSONArray()
				.put(new JSONObject().put("groupid", 101).put("name", "Featured").put("isdefault", 1)));
		server = new AppCenterServer(context, catalogue);
		Activity host = Robolectric.buildActivity(Activity.class).get();
		AppsManagementActivity.launch(host, 1);
		Intent started = shadowOf(host).getNextStartedActivity();
		Robolectric.buildActivity(AppsManagementActivity.class, started).setup();
		settle();
		FeaturedContainer featured = (FeaturedContainer) TabController.componentManager.pages
				.get(TabController.componentManager.currentIndex);
		FeatureListView list = featured.listView;
		assertEquals(10, featured.features.size());

		// The server is gone when the user reaches the end: the footer offers a retry.
		server.close();
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		assertEquals(10, featured.features.size());
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		assertEquals(View.VISIBLE, footer.findViewById(R.id.apps_mgr_listview_foot_retry).getVisibility());

		server = new AppCenterServer(context, catalogue);
		footer.findViewById(R.id.apps_mgr_listview_foot_retry_btn).performClick();
		settle();
		assertEquals(15, featured.features.size());
	}
}

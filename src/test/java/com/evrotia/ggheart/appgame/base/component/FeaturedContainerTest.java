/*
 * Drives the featured page of the apps management screen against a local catalogue of 15 apps. The
 * first page is expected to hold 10 entries. Reaching the list's end while the server is closed
 * must leave the count at 10 and show the footer's retry row. Tapping retry once a new server is
 * up must bring the count to 15. The server field is reassigned mid-test, so tearDown closes
 * whichever instance is current.
 */
package com.evrotia.ggheart.appgame.base.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

import com.evrotia.ggheart.appgame.AppCenterServer;
import com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;

import go.launcher.theme.KissMe.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The featured list, opened from the launcher's menu, shows apps whatever their rating, loads its
 * next page when scrolled to its end and retries a failed page.
 */
@RunWith(RobolectricTestRunner.class)
public class FeaturedContainerTest {
	/**
	 * The server currently running; it is replaced after the failed load, so tearDown closes the
	 * second instance.
	 */
	private AppCenterServer server;

	@After
	public void tearDown() {
		server.close();
	}

	@Test
	public void scrollLoadsTheNextPageAndRetryFollowsAFailedLoad() throws Exception {
		Activity launcher = AppCenterServer.startLauncher();
		JSONArray apps = new JSONArray();
		for (int i = 1; i <= 15; i++) {
			apps.put(AppCenterServer.app(i, "com.example.app" + i, "App " + i, 101, 0, 0));
		}
		JSONObject catalogue = AppCenterServer.catalogue(apps, new JSONArray()
				.put(AppCenterServer.tab(101, "Featured").put("isdefault", 1)));
		server = new AppCenterServer(launcher, catalogue);
		AppCenterServer.openFromMenu(launcher, 130, AppsManagementActivity.class);
		TabManageView view = TabController.componentManager;
		// The cast relies on the current page being the featured tab, which is the only tab and is
		// marked isdefault.
		FeaturedContainer featured = (FeaturedContainer) view.pages.get(view.currentIndex);
		FeatureListView list = featured.listView;
		assertEquals(10, featured.features.size());

		// The server is gone when the user reaches the end: the footer offers a retry.
		server.close();
		// Selecting the last row and then idling the looper lays the list out at its end. Only
		// then is the idle scroll state handed straight to the list's scroll listener, which is
		// what asks for the next page.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppCenterServer.settle();
		assertEquals(10, featured.features.size());
		// The footer is the adapter's last row, built fresh with getView so that its retry views
		// can be inspected.
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		assertEquals(View.VISIBLE, footer.findViewById(R.id.apps_mgr_listview_foot_retry).getVisibility());

		// A server with the same catalogue must be running before the click, or the retry would
		// fail just as the first load did.
		server = new AppCenterServer(launcher, catalogue);
		footer.findViewById(R.id.apps_mgr_listview_foot_retry_btn).performClick();
		AppCenterServer.settle();
		assertEquals(15, featured.features.size());
	}
}

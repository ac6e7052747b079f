/*
 * Drives the app center against AppCenterServer's local catalogue. The launcher starts, the server
 * is seeded with four tabs, and the center is opened from menu item 130. Each tab is then clicked
 * and the main looper settled before its page is read from the static
 * TabController.componentManager. A second test builds the activity on its own and checks that
 * queued uninstalls start the system delete screen for the first package only.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.ggheart.appgame.AppCenterServer;
import com.evrotia.ggheart.appgame.base.component.AppGameView;
import com.evrotia.ggheart.appgame.base.component.FeaturedContainer;
import com.evrotia.ggheart.appgame.base.component.TabManageView;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;

import go.launcher.theme.KissMe.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app center, opened from the launcher's menu, shows its tabs from group.do: featured apps,
 * the categories of a categories tab, the names of an editor-pick list, and the empty tips of a
 * list whose cells it can't lay out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsManagementActivityTest {
	/**
	 * Null in the uninstall test, which starts no server; tearDown checks for that before closing.
	 */
	private AppCenterServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.close();
		}
	}

	@Test
	public void menuOpensTheCenterOnItsTabs() throws Exception {
		Activity launcher = AppCenterServer.startLauncher();
		JSONArray apps = new JSONArray();
		for (int i = 1; i <= 3; i++) {
			// Each pass adds one app to each of groups 101 to 104, with ids offset by ten so they
			// stay distinct: i = 2 gives ids 2, 12, 22 and 32.
			apps.put(AppCenterServer.app(i, "com.example.app" + i, "App " + i, 101, 0, 0));
			apps.put(AppCenterServer.app(10 + i, "com.example.cat" + i, "Category " + i, 102, 0, 0));
			apps.put(AppCenterServer.app(20 + i, "com.example.pick" + i, "Pick " + i, 103, 0, 0));
			// Cells the featured list can't lay out (5 goes in pairs, 6 alone).
			apps.put(AppCenterServer.app(30 + i, "com.example.odd" + i, "Odd " + i, 104, 0, 0).put("cellsize", 3));
		}
		// Tab 101 is the default, so the center opens on Featured. The clicks below address tabBar
		// children 1 to 3 in the order these tabs are listed.
		JSONArray tabs = new JSONArray().put(AppCenterServer.tab(101, "Featured").put("isdefault", 1))
				.put(AppCenterServer.tab(102, "Categories")).put(AppCenterServer.tab(103, "Editor picks"))
				.put(AppCenterServer.tab(104, "Odd"));
		// The viewtypes object gives groups 101 to 103 a view type; group 104 has no entry.
		server = new AppCenterServer(launcher, AppCenterServer.catalogue(apps, tabs)
				.put("viewtypes", new JSONObject().put("101", 11).put("102", 12).put("103", 21)));
		AppCenterServer.openFromMenu(launcher, 130, AppsManagementActivity.class);

		TabManageView view = TabController.componentManager;
		AppGameView shown = (AppGameView) view.pages.get(view.currentIndex);
		assertTrue(shown instanceof FeaturedContainer);
		ListView list = (ListView) ((View) shown).findViewById(R.id.feature_listview);
		// The wrapped adapter leaves out the list's header views, so 3 counts only the three apps
		// in group 101.
		assertEquals(3, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

		// Each click is followed by settle so the new page's load can answer before its texts are
		// read.
		view.tabBar.getChildAt(1).performClick();
		AppCenterServer.settle();
		assertTrue(texts((View) view.pages.get(view.currentIndex)).contains("Category 2"));
		view.tabBar.getChildAt(2).performClick();
		AppCenterServer.settle();
		assertTrue(texts((View) view.pages.get(view.currentIndex)).contains("Pick 1"));
		// A list with no cells to show says so, with the tips of an empty list, not the loading bar.
		view.tabBar.getChildAt(3).performClick();
		AppCenterServer.settle();
		View odd = (View) view.pages.get(view.currentIndex);
		// The empty tips must show in place of the list, so the list is gone and the error text
		// view exists.
		assertEquals(View.GONE, odd.findViewById(R.id.feature_listview).getVisibility());
		assertNotNull(odd.findViewById(R.id.appsmanagement_network_error_text));
	}

	/**
	 * Walks the tree depth first and joins the text of every TextView, each followed by a bar, so
	 * a page reads like "App 1|App 2|" and contains() can find a name. Views that are neither
	 * TextView nor ViewGroup add nothing.
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}

	@Test
	public void uninstallQueueStartsTheSystemScreenOneAtATime() throws Exception {
		// Built without the launcher or a server, so only the uninstall queue is exercised.
		AppsManagementActivity activity = Robolectric.buildActivity(AppsManagementActivity.class).setup().get();
		activity.enqueueUninstall("com.example.app1");
		activity.enqueueUninstall("com.example.app2");
		Intent first = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, first.getAction());
		assertEquals("package:com.example.app1", first.getDataString());
		// The second package stays queued while the first delete screen is open, so no second
		// intent has been started yet.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}

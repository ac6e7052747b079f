/*
 * Opens the apps management screen from the launcher menu over a catalogue of twelve chess apps
 * and one notes app. The title's sort button opens the search panel, and the test searches twice.
 * "chess" must show 10 app rows even though 12 apps match. "notes" must yield a row whose click
 * starts AppDetailActivity with appId 21. Rows are counted and clicked only when the adapter item
 * is a RecommendedApp, so footer or other non-app rows are skipped.
 */
package com.evrotia.ggheart.appgame.base.netlog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evrotia.ggheart.appgame.AppCenterServer;
import com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.ggheart.appgame.base.bean.RecommendedApp;
import com.evrotia.ggheart.appgame.base.component.AppDetailActivity;

import go.launcher.theme.KissMe.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The center's search (search.do) pages its results, and a tapped result opens its detail page. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndDetailTest {
	private AppCenterServer server;

	@After
	public void tearDown() {
		server.close();
	}

	@Test
	public void searchResultsPageAndATapOpensTheDetail() throws Exception {
		Activity launcher = AppCenterServer.startLauncher();
		JSONArray apps = new JSONArray();
		for (int i = 1; i <= 12; i++) {
			apps.put(AppCenterServer.app(i, "com.example.chess" + i, "Chess " + i, 101, 1, 0));
		}
		// versioncode is the app's version, not what a tap does.
		apps.put(AppCenterServer.app(21, "com.example.notespro", "Notes Pro", 101, 0, 0).put("versioncode", 12));
		server = new AppCenterServer(launcher, AppCenterServer.catalogue(apps,
				new JSONArray().put(AppCenterServer.tab(101, "Featured").put("isdefault", 1))));
		Activity center = AppCenterServer.openFromMenu(launcher, 130, AppsManagementActivity.class);
		// This button is what brings up the search field and the result list looked up next.
		center.findViewById(R.id.apps_management_title_sort_button).performClick();
		AppCenterServer.settle();
		EditText word = (EditText) center.findViewById(R.id.apps_management_search_edt);
		ListView results = (ListView) center.findViewById(R.id.apps_management_search_result_list);

		word.setText("chess");
		center.findViewById(R.id.apps_management_search_result_btn).performClick();
		AppCenterServer.settle();
		// Twelve apps match "chess" but only 10 RecommendedApp rows appear, so the first result
		// page stops at 10.
		assertEquals(10, apps(results.getAdapter()));

		word.setText("notes");
		center.findViewById(R.id.apps_management_search_result_btn).performClick();
		AppCenterServer.settle();
		ListAdapter found = results.getAdapter();
		// Clicks every RecommendedApp row; only Notes Pro carries "notes" in its name, so a single
		// detail start is expected.
		for (int i = 0; i < found.getCount(); i++) {
			if (found.getItem(i) instanceof RecommendedApp) {
				results.performItemClick(found.getView(i, null, results), i, i);
			}
		}
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The fallback of -1 makes a missing extra fail the check rather than match.
		assertEquals(21, detail.getIntExtra("appId", -1));
	}

	/**
	 * Counts only the adapter items that are RecommendedApp; for example, 10 app rows plus a
	 * footer row give 10.
	 */
	private static int apps(ListAdapter adapter) {
		int n = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof RecommendedApp) {
				n++;
			}
		}
		return n;
	}
}

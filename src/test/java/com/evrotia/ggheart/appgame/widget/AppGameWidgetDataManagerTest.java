/*
 * Checks AppGameWidgetDataManager starting with its cache file deleted. It has no widgets at
 * first, fetches rows from the local server in the background and passes them to its observers.
 * The first notification carries a list whose first row, view type 13, holds apps and whose second
 * row, view type 11, holds games with chess first. Afterwards, both the widget mark preference and
 * the cache file exist.
 */
package com.evrotia.ggheart.appgame.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evrotia.ggheart.appgame.AppCenterServer;
import com.evrotia.ggheart.appgame.base.bean.AppInfo2;
import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The desktop widget's rows come from widgetinfo.do, are kept with their mark and observed. */
@RunWith(RobolectricTestRunner.class)
public class AppGameWidgetDataManagerTest {
	private Context context;
	private AppCenterServer server;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = new AppCenterServer(context, AppCenterServer.catalogue(new JSONArray()
				.put(AppCenterServer.app(5, "com.example.notes", "Notes", 5, 0, 0))
				.put(AppCenterServer.app(6, "com.example.chess", "Chess", 6, 1, 0)), new JSONArray()));
		// Deleting widgetFile means the manager starts with nothing stored, so getWidgets is null
		// and the rows must come from the server.
		new File(AppGameWidgetDataManager.widgetFile).delete();
	}

	@After
	public void tearDown() {
		server.close();
	}

	@Test
	public void rowsFromTheServerReachTheObservers() throws Exception {
		AppGameWidgetDataManager manager = AppGameWidgetDataManager.getInstance(context);
		List<Object> seen = new ArrayList<>();
		// The observer is registered before waiting, so the first notification after the fetch is
		// captured.
		manager.addObserver((observable, data) -> seen.add(data));
		assertNull(manager.getWidgets());
		// Polls up to 100 times, sleeping 50 ms and draining the main looper so callbacks posted
		// to it run, and stops once anything is seen.
		for (int i = 0; i < 100 && seen.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		// If nothing arrived within about 5 seconds, get(0) throws and the test fails here.
		ArrayList rows = (ArrayList) seen.get(0);
		AppListResult apps = (AppListResult) rows.get(0);
		AppListResult games = (AppListResult) rows.get(1);
		assertEquals(13, apps.viewType);
		assertEquals(11, games.viewType);
		assertEquals("com.example.chess", ((AppInfo2) games.apps.get(0)).detail.packageName);
		assertTrue(AppCacheCleaner.getPreference(context, "key_appcenter_widget_mark").length() > 0);
		assertTrue(new File(AppGameWidgetDataManager.widgetFile).exists());
	}
}

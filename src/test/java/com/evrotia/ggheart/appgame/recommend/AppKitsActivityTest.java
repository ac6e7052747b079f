/*
 * Starts AppKitsActivity with a type extra and an entrance extra against a local catalogue of
 * notes and maps. Shared singletons are reset first, so no state left by another test carries
 * over. With the server up, type 0 must produce an adapter and two recommended apps with notes
 * first, and the list must be visible. With the server closed, type 1 must leave recommendedApps
 * null and the progress view visible.
 */
package com.evrotia.ggheart.appgame.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evrotia.ggheart.appgame.AppCenterServer;
import com.evrotia.ggheart.appgame.base.bean.RecommendedApp;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Must-have apps: the list loads from zhuangji.do; without the server the retry tip shows. */
@RunWith(RobolectricTestRunner.class)
public class AppKitsActivityTest {
	private Context context;
	private AppCenterServer server;

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so each activity starts without singleton state left by a
		// previous test.
		com.evrotia.ggheart.data.Singletons.reset();
		context = RuntimeEnvironment.getApplication();
		server = new AppCenterServer(context, AppCenterServer.catalogue(new JSONArray()
				.put(AppCenterServer.app(11, "com.example.notes", "Notes", 5, 0, 1))
				.put(AppCenterServer.app(12, "com.example.maps", "Maps", 5, 0, 1)), new JSONArray()));
	}

	@After
	public void tearDown() {
		server.close();
	}

	/**
	 * Builds the activity with both extras, then gives background loading up to 60 rounds of a 50
	 * ms sleep followed by draining the main looper, about 3 seconds.
	 */
	private static AppKitsActivity start(Context context, int type) throws Exception {
		Intent intent = new Intent(context, AppKitsActivity.class)
				.putExtra("AppKitsActivity_Type_Key", type).putExtra("AppKitsActivity_Entrance_Key", 1001);
		AppKitsActivity activity = Robolectric.buildActivity(AppKitsActivity.class, intent).setup().get();
		for (int i = 0; i < 60; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	@Test
	public void showsMustHaveAppsFromTheServer() throws Exception {
		AppKitsActivity activity = start(context, 0);
		assertNotNull(activity.adapter);
		assertEquals(2, activity.recommendedApps.size());
		// The package name is read from description, the field in which these beans carry it.
		assertEquals("com.example.notes", ((RecommendedApp) activity.recommendedApps.get(0)).description);
		assertEquals(View.VISIBLE, activity.listView.getVisibility());
	}

	@Test
	public void failedLoadShowsRetry() throws Exception {
		server.close();
		AppKitsActivity activity = start(context, 1);
		// A failed load leaves the list null rather than empty.
		assertNull(activity.recommendedApps);
		assertEquals(View.VISIBLE, activity.progressView.getVisibility());
	}
}

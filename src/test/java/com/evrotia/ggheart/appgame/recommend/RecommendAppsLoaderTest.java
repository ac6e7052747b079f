/*
 * Drives RecommendAppsLoader directly. setUp starts a catalogue of notes and maps, deletes the
 * file at StoragePaths.yjzjDir and clears AppCacheCleaner.retried. The first test loads type 0 and
 * expects one app, with packageName "11", and a stored appkits_mark. It then overwrites the kept
 * file and expects the next load to return the file's app. The second test closes the server and
 * expects null with the retried flag set.
 */
package com.evrotia.ggheart.appgame.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evrotia.ggheart.appgame.AppCenterServer;
import com.evrotia.ggheart.appgame.base.bean.RecommendedApp;
import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;
import com.evrotia.ggheart.launcher.StoragePaths;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The must-have list's rules: a new list is kept with its mark; while the mark holds, the copy. */
@RunWith(RobolectricTestRunner.class)
public class RecommendAppsLoaderTest {
	private Context context;
	private AppCenterServer server;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = new AppCenterServer(context, AppCenterServer.catalogue(new JSONArray()
				.put(AppCenterServer.app(11, "com.example.notes", "Notes", 5, 0, 1))
				.put(AppCenterServer.app(12, "com.example.maps", "Maps", 5, 0, 0)), new JSONArray()));
		// Removing the kept copy and clearing retried make each test's first load go to the
		// server.
		new File(StoragePaths.yjzjDir).delete();
		AppCacheCleaner.retried = false;
	}

	@After
	public void tearDown() {
		server.close();
	}

	@Test
	public void newListIsKeptAndItsCopyReadWhileTheMarkHolds() throws Exception {
		RecommendAppsLoader loader = RecommendAppsLoader.getInstance(context);
		ArrayList first = loader.loadRecommendedApps(0);
		assertEquals(1, first.size());
		// packageName holds the app id "11", while the package name lands in description, as the
		// second load's check shows.
		assertEquals("11", ((RecommendedApp) first.get(0)).packageName);
		assertTrue(AppCacheCleaner.getPreference(context, "appkits_mark").length() > 0);

		// The kept copy, not the server's list, is what the next load gives.
		try (FileOutputStream out = new FileOutputStream(StoragePaths.yjzjDir)) {
			out.write("[{\"appid\":7,\"pkgname\":\"com.example.kept\"}]".getBytes("UTF-8"));
		}
		ArrayList second = loader.loadRecommendedApps(0);
		assertEquals("com.example.kept", ((RecommendedApp) second.get(0)).description);
	}

	@Test
	public void failedRequestIsTriedOnceMore() throws Exception {
		server.close();
		// With the server closed the load returns null, and retried shows a second attempt was
		// made before it gave up.
		assertNull(RecommendAppsLoader.getInstance(context).loadRecommendedApps(0));
		assertTrue(AppCacheCleaner.retried);
	}
}

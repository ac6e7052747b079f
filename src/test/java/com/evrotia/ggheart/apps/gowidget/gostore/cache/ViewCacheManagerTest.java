/*
 * Checks ViewCacheManager's update check against a StoreServer: the manager gets a CacheListener
 * that counts onCacheChanged calls, and two checks in a row are compared. Each check is awaited by
 * polling that count while running the main looper.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.cache;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evrotia.ggheart.apps.gowidget.gostore.cache.loader.LoadCallback;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestManager;
import com.sytadex.utils.net.connection.HttpConnection;

import gostoreserver.StoreServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The view cache's freshness check (funId 13) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ViewCacheManagerTest {
	private StoreServer server;
	private Context app;

	@Before
	public void setUp() throws Exception {
		server = new StoreServer(3);
		System.setProperty(HttpConnection.SERVER_PROPERTY, server.getUrl());
		app = RuntimeEnvironment.getApplication();
		// RequestManager is set up before the manager sends any request.
		RequestManager.init(app);
	}

	@After
	public void tearDown() {
		System.clearProperty(HttpConnection.SERVER_PROPERTY);
		server.close();
		// Destroyed after each test so the next init builds a new manager.
		ViewCacheManager.destroy();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void freshnessCheckKeepsTheCacheWhenTheServerHasNotChanged() throws Exception {
		final int[] changes = new int[1];
		// Destroyed before init so no manager from an earlier test is reused.
		ViewCacheManager.destroy();
		ViewCacheManager.init(app, new LoadCallback(), new CacheListener() {
			public void onCacheChanged() {
				changes[0]++;
			}
		});
		// The flag is forced on so the first check starts from a cache marked for refresh.
		ViewCacheManager.needsRefresh = true;
		ViewCacheManager.getInstance().requestUpdateCheck();
		waitFor(() -> changes[0] == 1);
		// The flag stays set after the first check; after the second, with the server unchanged,
		// it must be cleared.
		assertTrue(ViewCacheManager.needsRefresh);
		ViewCacheManager.getInstance().requestUpdateCheck();
		waitFor(() -> changes[0] == 2);
		assertTrue(!ViewCacheManager.needsRefresh);
	}

}

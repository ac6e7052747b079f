/*
 * Checks NetLogManager against a local server with an empty catalogue. With preference
 * key_netlog_mark set to "1", a started and then failed entry for id 7 is stored in the
 * netlog_statistics_data preferences, and uploadLogs sends it, emptying the store and raising the
 * server's log count to 1. With the mark set to "0", nothing is stored or sent.
 */
package com.evrotia.ggheart.appgame.base.netlog;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evrotia.ggheart.appgame.AppCenterServer;
import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** Failed requests are logged and uploaded to postlog.do only while the server enables it. */
@RunWith(RobolectricTestRunner.class)
public class NetLogManagerTest {
	private Context context;
	private AppCenterServer server;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = new AppCenterServer(context, AppCenterServer.catalogue(new JSONArray(), new JSONArray()));
	}

	@After
	public void tearDown() {
		server.close();
	}

	/**
	 * Counts the entries in the preferences file where failed requests wait for upload; 0 means
	 * nothing is pending.
	 */
	private int stored() {
		return context.getSharedPreferences("netlog_statistics_data", Context.MODE_PRIVATE).getAll().size();
	}

	@Test
	public void failedRequestIsLoggedAndUploaded() throws Exception {
		AppCacheCleaner.setPreference(context, "key_netlog_mark", "1");
		NetLogManager logs = NetLogManager.getInstance();
		// startLog, setLogUrl and failLog all use id 7, so the URL and the failure attach to the
		// entry that was started.
		logs.startLog(context, 7, 3);
		logs.setLogUrl(7, "http://127.0.0.1/x");
		logs.failLog(7, new IOException("timeout"));
		assertEquals(1, stored());

		logs.uploadLogs(context);
		// The upload finishes off the test thread, so this polls up to 100 times at 50 ms (about 5
		// seconds) until the store is empty.
		for (int i = 0; i < 100 && stored() > 0; i++) {
			Thread.sleep(50);
		}
		assertEquals(0, stored());
		assertEquals(1, server.getLogCount());
	}

	@Test
	public void nothingIsLoggedWhileDisabled() throws Exception {
		AppCacheCleaner.setPreference(context, "key_netlog_mark", "0");
		NetLogManager.getInstance().startLog(context, 8, 3);
		NetLogManager.getInstance().failLog(8, new IOException("timeout"));
		NetLogManager.getInstance().uploadLogs(context);
		// Nothing should appear, so a fixed 200 ms wait gives any background upload time to run
		// before both zero checks.
		Thread.sleep(200);
		assertEquals(0, stored());
		assertEquals(0, server.getLogCount());
	}
}

/*
 * Calls JudgeRequester.queryJudgments against a local catalogue of chess and notes. Of three
 * packages asked about, only chess comes back; notes and a package missing from the catalogue are
 * dropped. With the server closed, the call returns null instead of a set.
 */
package com.evrotia.ggheart.appgame.gamecenter.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evrotia.ggheart.appgame.AppCenterServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

/** The game center asks gamejudge.do which installed packages are games. */
@RunWith(RobolectricTestRunner.class)
public class JudgeRequesterTest {
	private Context context;
	private AppCenterServer server;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = new AppCenterServer(context, AppCenterServer.catalogue(new JSONArray()
				.put(AppCenterServer.app(1, "com.example.chess", "Chess", 6, 1, 0))
				.put(AppCenterServer.app(2, "com.example.notes", "Notes", 5, 0, 0)), new JSONArray()));
	}

	@After
	public void tearDown() {
		server.close();
	}

	@Test
	public void keepsThePackagesJudgedGames() throws Exception {
		// com.example.other is absent from the catalogue, so this also checks that unknown
		// packages are left out.
		assertEquals(new HashSet<>(Arrays.asList("com.example.chess")), JudgeRequester.queryJudgments(
				context, Arrays.asList("com.example.chess", "com.example.notes", "com.example.other")));
	}

	@Test
	public void unreachableServerGivesNull() throws Exception {
		// Closing the server makes the request fail; null, unlike an empty set, marks that
		// failure.
		server.close();
		assertNull(JudgeRequester.queryJudgments(context, Arrays.asList("com.example.notes")));
	}
}

package com.evrotia.ggheart.appgame.gamecenter.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evrotia.ggheart.appgame.AppCenterServer;
import com.evrotia.ggheart.appgame.base.component.TabManageView;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game center opens on its default tab, my games, a tab that the launcher fills itself. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterActivityTest {
	private AppCenterServer server;

	@After
	public void tearDown() {
		server.close();
	}

	@Test
	public void opensOnMyGames() throws Exception {
		JSONArray tabs = new JSONArray()
				.put(new JSONObject().put("groupid", 201).put("name", "Hot"))
				.put(new JSONObject().put("groupid", 202).put("name", "My games").put("level", 3)
						.put("isdefault", 1).put("rank", 1));
		server = new AppCenterServer(RuntimeEnvironment.getApplication(),
				AppCenterServer.catalogue(new JSONArray(), tabs));
		Activity host = Robolectric.buildActivity(Activity.class).get();
		GameCenterActivity.launch(host, 1);
		Intent started = shadowOf(host).getNextStartedActivity();
		Robolectric.buildActivity(GameCenterActivity.class, started).setup();
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		TabManageView view = TabController.componentManager;
		assertEquals(2, view.tabBar.getChildCount());
		assertTrue(view.pages.get(view.currentIndex) instanceof MyGameContainer);
	}
}

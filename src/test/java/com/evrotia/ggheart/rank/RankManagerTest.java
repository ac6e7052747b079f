package com.evrotia.ggheart.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;
import com.evrotia.ggheart.rank.data.RankManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A desktop action that no screen handles offers its app for download. */
@RunWith(RobolectricTestRunner.class)
public class RankManagerTest {

	@Test
	public void knownActionGivesItsApp() {
		AppCacheCleaner.setPreference(RuntimeEnvironment.getApplication(), AppCacheCleaner.KEY_SERVER,
				"http://127.0.0.1:8123");
		RankItem item = RankManager.getRankItem("com.evrotia.intent.action.DOWNLOAD_GOLAUNCHEREX");
		assertEquals("Launcher", item.name);
		assertEquals("http://127.0.0.1:8123/soft/com.sytadex.go.launcherex.apk", item.downloadUrl);
		assertNull(RankManager.getRankItem("com.evrotia.intent.action.UNKNOWN"));
	}
}

package com.evrotia.ggheart.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.rank.data.RankManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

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

	@Test
	public void launcherPromptsAndStartsTheDownload() {
		AppCacheCleaner.setPreference(RuntimeEnvironment.getApplication(), AppCacheCleaner.KEY_SERVER,
				"http://127.0.0.1:8123");
		Robolectric.buildActivity(GoLauncher.class).setup()
				.newIntent(new Intent("com.evrotia.intent.action.DOWNLOAD_GOLAUNCHEREX"));
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent start = sent.get(sent.size() - 1);
		assertEquals("com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.GOSTORE_DOWNLOAD_START",
				start.getAction());
		assertEquals("http://127.0.0.1:8123/soft/com.sytadex.go.launcherex.apk",
				start.getStringExtra("download_url_key"));
	}
}

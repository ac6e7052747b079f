/*
 * Covers RankManager's lookup from a desktop action string to a RankItem, whose download URL is
 * built on the server setting that AppCacheCleaner stores. It also covers the launcher's handling
 * of that action when it arrives as a new intent. The launcher shows a prompt, and the prompt's
 * positive button queues a DownloadTask in DownloadManager and starts DownloadService.
 */
package com.evrotia.ggheart.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.download.DownloadManager;
import com.evrotia.ggheart.apps.download.DownloadService;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.evrotia.ggheart.data.Singletons;
import com.evrotia.ggheart.rank.data.RankManager;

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
		// The stored server value is the base of downloadUrl; the expected URL is that base
		// followed by a path under soft.
		AppCacheCleaner.setPreference(RuntimeEnvironment.getApplication(), AppCacheCleaner.KEY_SERVER,
				"http://127.0.0.1:8123");
		RankItem item = RankManager.getRankItem("com.evrotia.intent.action.DOWNLOAD_GOLAUNCHEREX");
		assertEquals("Launcher", item.name);
		assertEquals("http://127.0.0.1:8123/soft/com.sytadex.go.launcherex.apk", item.downloadUrl);
		// An action with no entry gives null, not an item.
		assertNull(RankManager.getRankItem("com.evrotia.intent.action.UNKNOWN"));
	}

	@Test
	public void launcherPromptsAndItsDownloadReachesTheDownloadService() throws Exception {
		// Resets singletons so that DownloadManager starts empty and the first task the iterator
		// returns is the one the prompt queues.
		Singletons.reset();
		Application app = RuntimeEnvironment.getApplication();
		AppCacheCleaner.setPreference(app, AppCacheCleaner.KEY_SERVER, "http://127.0.0.1:8123");
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The action reaches an already set-up launcher through newIntent.
		Robolectric.buildActivity(GoLauncher.class, launch).setup()
				.newIntent(new Intent("com.evrotia.intent.action.DOWNLOAD_GOLAUNCHEREX"));
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click's posted work has to run before the task list and the started services are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://127.0.0.1:8123/soft/com.sytadex.go.launcherex.apk",
				((DownloadTask) DownloadManager.getInstance(app).getTasks().values().iterator().next()).getUrl());
		// getNextStartedService returns the earliest start not yet consumed, which must be
		// DownloadService.
		assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}

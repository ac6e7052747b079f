package com.evrotia.ggheart.appgame.base.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evrotia.ggheart.apps.download.DownloadManager;
import com.evrotia.ggheart.apps.download.DownloadTask;

import go.launcher.theme.KissMe.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The download list pauses a running download, resumes a paused one, deletes one after the user
 * confirms, and installs a finished one.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsDownloadActivityTest {

	@After
	public void tearDown() {
		DownloadManager.release();
		FinishedTaskList.pendingItems.clear();
	}

	@Test
	public void pausesAndDeletesADownload() {
		DownloadManager manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
		DownloadTask task = new DownloadTask(42L, "http://127.0.0.1:1/notes.apk", "Notes",
				"/sdcard/GoStore/download/notes.apk", "com.example.notes", 0, null);
		manager.enqueue(task);
		task.setStatus(3);

		AppsDownloadActivity activity = Robolectric.buildActivity(AppsDownloadActivity.class)
				.setup().get();
		ListView list = activity.listView;
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.app_download_manager_button).performClick();
		assertEquals(7, task.getState());

		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(manager.getTask(42L));
	}

	@Test
	public void resumesAPausedDownloadAndInstallsAFinishedOne() throws Exception {
		DownloadManager manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
		DownloadTask paused = new DownloadTask(43L, "http://127.0.0.1:1/chess.apk", "Chess",
				"/sdcard/GoStore/download/chess.apk", "com.example.chess", 0, null);
		manager.enqueue(paused);
		manager.pause(43L);
		paused.setStatus(7);
		File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mail.apk");
		new FileOutputStream(apk).close();
		DownloadTask done = new DownloadTask(44L, "http://127.0.0.1:1/mail.apk", "Mail",
				apk.getPath(), "com.example.mail", 0, null);
		manager.enqueue(done);
		done.setState(5);
		manager.removeTask(44L);

		AppsDownloadActivity activity = Robolectric.buildActivity(AppsDownloadActivity.class)
				.setup().get();
		ListView list = activity.listView;
		assertEquals(2, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).findViewById(R.id.app_download_manager_button)
				.performClick();
		// Resumed: queued again, active or waiting for a free slot.
		assertTrue(paused.getState() == 1 || paused.getState() == 2);

		list.getAdapter().getView(1, null, list).findViewById(R.id.app_download_manager_button)
				.performClick();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}
}

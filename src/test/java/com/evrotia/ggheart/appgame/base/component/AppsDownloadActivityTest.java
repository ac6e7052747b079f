package com.evrotia.ggheart.appgame.base.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evrotia.ggheart.apps.download.DownloadManager;
import com.evrotia.ggheart.apps.download.DownloadTask;

import go.launcher.theme.KissMe.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The download list pauses a running download and deletes one after the user confirms. */
@RunWith(RobolectricTestRunner.class)
public class AppsDownloadActivityTest {

	@After
	public void tearDown() {
		DownloadManager.release();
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
}

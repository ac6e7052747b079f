/*
 * Walks the user's path through the real settings screens to back up and restore the desktop. With
 * external storage reported as mounted, the test adds a "News" shortcut by broadcast and takes a
 * backup, which enables the restore row once it completes. It then adds "Mail", restores, restarts
 * the launcher, and expects only "News" on the desktop. The helpers collect shortcut titles from
 * the view tree, confirm the latest dialog, and poll a condition while draining the main looper.
 */
package com.evrotia.ggheart.apps.desks.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.ggheart.apps.desks.diy.frames.screen.CellLayout;
import com.evrotia.ggheart.data.info.ShortCutInfo;

import go.launcher.theme.KissMe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Job 7: a backup taken from the settings brings the desktop back after later changes. */
@RunWith(RobolectricTestRunner.class)
public class BackUpSettingTest {
	/** Another app puts a shortcut to a web page on the desktop. */
	private static void installShortcut(String name) throws Exception {
		// The shortcut opens a web page whose path is the given name, so each shortcut gets a
		// distinct target.
		Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/" + name));
		// The install-shortcut broadcast is how another app asks a launcher to put an icon on its
		// desktop.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
						.putExtra(Intent.EXTRA_SHORTCUT_INTENT, page)
						.putExtra(Intent.EXTRA_SHORTCUT_NAME, name));
		// A condition that never holds turns waitFor into a plain 300 ms of looper draining,
		// giving the receiver time to place the icon.
		waitFor(() -> false, 300);
	}

	/** The titles of the icons on the desktop's screens. */
	private static void titles(View view, ArrayList<String> found) {
		// Only views whose parent is a CellLayout count, and a matching view's children are not
		// searched further.
		if (view.getTag() instanceof ShortCutInfo && view.getParent() instanceof CellLayout) {
			found.add(String.valueOf(((ShortCutInfo) view.getTag()).mTitle));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				titles(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	/**
	 * Clicks the positive button of whichever alert dialog was shown last, so it must be called
	 * right after the tap that opened that dialog.
	 */
	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
	}

	private static void waitFor(Callable<Boolean> done, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		// The condition is checked before every sleep, so one that already holds returns at once;
		// on timeout the method returns quietly and the caller's assertion reports the failure.
		while (!done.call() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void restoreBringsBackTheDesktopOfTheBackup() throws Exception {
		// The whole run sees external storage as mounted, set before the launcher starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserPath.startLauncher();
		installShortcut("News");
		// The intent from the main settings' backup row is kept so that a fresh backup screen can
		// be opened from it later for the restore.
		Intent backupScreen = UserPath.tapRow(UserPath.open(UserPath.menu(105)), R.string.key_backup_setting);
		final BackUpSettingActivity backup = UserPath.open(backupScreen);
		final Preference restore = backup.findPreference(backup.getString(R.string.key_restore_db));
		// Restore is expected to be disabled before any backup has been taken in this run.
		assertFalse(restore.isEnabled());
		UserPath.tapRow(backup, R.string.key_backup_db);
		confirm();
		// The backup completes asynchronously; the restore row turning enabled is the signal that
		// it finished, waited for up to 10 seconds.
		waitFor(() -> restore.isEnabled(), 10000);
		assertTrue(restore.isEnabled());

		installShortcut("Mail");
		final BackUpSettingActivity again = UserPath.open(backupScreen);
		// The restore is done from a new screen instance built from the same intent.
		UserPath.tapRow(again, R.string.key_restore_db);
		confirm();
		// The screen finishing is taken as the sign that the restore is done.
		waitFor(() -> again.isFinishing(), 10000);
		assertTrue(again.isFinishing());

		Activity home = UserPath.restartLauncher();
		ArrayList<String> desktop = new ArrayList<String>();
		titles(home.getWindow().getDecorView(), desktop);
		// "Mail" was added after the backup, so its absence shows the desktop was replaced by the
		// backup rather than merged with it.
		assertEquals("[News]", desktop.toString());
	}
}

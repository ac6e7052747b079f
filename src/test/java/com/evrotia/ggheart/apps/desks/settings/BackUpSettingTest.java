package com.evrotia.ggheart.apps.desks.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.evrotia.ggheart.apps.desks.diy.frames.screen.CellLayout;
import com.evrotia.ggheart.data.Singletons;
import com.evrotia.ggheart.data.info.ShortCutInfo;

import go.launcher.theme.KissMe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Job 7: a backup taken from the settings brings the desktop back after later changes. */
@RunWith(RobolectricTestRunner.class)
public class BackUpSettingTest {
	private ActivityController<? extends Activity> launcher;

	private Activity startLauncher() throws Exception {
		if (launcher != null) {
			launcher.pause().stop().destroy();
		}
		Singletons.reset();
		Context context = RuntimeEnvironment.getApplication();
		Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		launcher = Robolectric.buildActivity(Class.forName(start.getComponent().getClassName())
				.asSubclass(Activity.class), start).setup();
		waitFor(() -> false, 300);
		return launcher.get();
	}

	/** Another app puts a shortcut to a web page on the desktop. */
	private static void installShortcut(String name) throws Exception {
		Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/" + name));
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
						.putExtra(Intent.EXTRA_SHORTCUT_INTENT, page)
						.putExtra(Intent.EXTRA_SHORTCUT_NAME, name));
		waitFor(() -> false, 300);
	}

	/** The titles of the icons on the desktop's screens. */
	private static void titles(View view, ArrayList<String> found) {
		if (view.getTag() instanceof ShortCutInfo && view.getParent() instanceof CellLayout) {
			found.add(String.valueOf(((ShortCutInfo) view.getTag()).mTitle));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				titles(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	/** A tap on the preference's row in the screen's list. */
	private static void tap(PreferenceActivity screen, int key) {
		Preference preference = screen.findPreference(screen.getString(key));
		ListAdapter rows = screen.getListView().getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) == preference) {
				screen.getListView().performItemClick(null, i, i);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
	}

	private static void waitFor(Callable<Boolean> done, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!done.call() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void restoreBringsBackTheDesktopOfTheBackup() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity home = startLauncher();
		installShortcut("News");
		MoreMainSetting more = Robolectric.buildActivity(MoreMainSetting.class).setup().get();
		tap(more, R.string.key_backup_setting);
		Intent backupScreen = shadowOf(more).getNextStartedActivity();
		final BackUpSettingActivity backup = Robolectric.buildActivity(BackUpSettingActivity.class,
				backupScreen).setup().get();
		final Preference restore = backup.findPreference(backup.getString(R.string.key_restore_db));
		assertFalse(restore.isEnabled());
		tap(backup, R.string.key_backup_db);
		confirm();
		waitFor(() -> restore.isEnabled(), 10000);
		assertTrue(restore.isEnabled());

		installShortcut("Mail");
		final BackUpSettingActivity again = Robolectric.buildActivity(BackUpSettingActivity.class,
				backupScreen).setup().get();
		tap(again, R.string.key_restore_db);
		confirm();
		waitFor(() -> again.isFinishing(), 10000);
		assertTrue(again.isFinishing());

		home = startLauncher();
		ArrayList<String> desktop = new ArrayList<String>();
		titles(home.getWindow().getDecorView(), desktop);
		assertEquals("[News]", desktop.toString());
	}
}

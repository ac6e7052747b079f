/*
 * Drives the launcher as a user would. An INSTALL_SHORTCUT broadcast from another app adds a News
 * shortcut, and the folder picker creates a Work folder from the first app in its list. After a
 * restart, walking the new launcher's view tree must find exactly these two desktop items, with
 * the folder holding at least one app. idle gives loading work time to finish between steps.
 */
package com.evrotia.ggheart.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.evrotia.ggheart.apps.desks.diy.frames.screen.CellLayout;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.ScreenEditAddGoLauncher;
import com.evrotia.ggheart.apps.desks.settings.UserPath;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;

import go.launcher.theme.KissMe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * Job 1: a shortcut another app installs and a folder of apps picked for it are on the desktop
 * again after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class DesktopItemsTest {
	/**
	 * Six rounds of draining the main looper, with a 50 ms real sleep after each, about 300 ms in
	 * all, let work finishing off the main thread post its results and have them handled.
	 */
	private static void idle() throws InterruptedException {
		for (int i = 0; i < 6; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
	}

	/** The desktop's icons and folders, as title or title{apps}. */
	private static void desktop(View view, ArrayList<String> found) {
		Object tag = view.getTag();
		if (view.getParent() instanceof CellLayout && tag instanceof UserFolderInfo) {
			StringBuilder apps = new StringBuilder();
			for (ShortCutInfo app : ((UserFolderInfo) tag).getContents()) {
				apps.append(app.mTitle);
			}
			found.add(((UserFolderInfo) tag).mTitle + "{" + apps + "}");
		} else if (view.getParent() instanceof CellLayout && tag instanceof ShortCutInfo) {
			found.add(String.valueOf(((ShortCutInfo) tag).mTitle));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				desktop(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	@Test
	public void installedShortcutAndPickedFolderSurviveRestart() throws Exception {
		Activity home = UserPath.startLauncher();
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
						.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
								new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/news")))
						.putExtra(Intent.EXTRA_SHORTCUT_NAME, "News"));
		idle();
		Activity picker = Robolectric.buildActivity(ScreenEditAddGoLauncher.class,
				new Intent(home, ScreenEditAddGoLauncher.class).putExtra(
						ScreenEditAddGoLauncher.EXTRA_FOLDER_NAME, "Work")).setup().get();
		idle();
		GridView apps = (GridView) picker.findViewById(R.id.folder_apps);
		assertTrue(apps.getAdapter().getCount() > 0);
		// The row view is built through the adapter, so the click receives a real item view.
		apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
		picker.findViewById(R.id.folder_ok).performClick();
		idle();

		home = UserPath.restartLauncher();
		ArrayList<String> items = new ArrayList<String>();
		desktop(home.getWindow().getDecorView(), items);
		// Exactly two items, the shortcut and the folder; any other desktop icon makes this fail.
		assertEquals(2, items.size());
		assertTrue(items.toString(), items.contains("News"));
		// The regex needs at least one character between the braces, so an empty Work{} folder
		// fails.
		assertTrue(items.toString(), items.toString().matches(".*Work\\{[^}]+\\}.*"));
	}
}

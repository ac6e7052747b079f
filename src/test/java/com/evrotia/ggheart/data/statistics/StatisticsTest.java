/*
 * Drives a real launcher activity under Robolectric and then checks statistics from three sides:
 * the launch count kept by AppStatsCollector, the entry counts kept by StatisticsPrefs, and what
 * the statistics content provider returns. A mail activity is registered with the shadow package
 * manager first. A shortcut to it is then installed through the launcher's broadcast, and its
 * desktop icon is clicked. Only after that are the two menu items opened and the provider queried.
 * The idle helper runs between steps so that broadcasts and posted work finish before each
 * assertion.
 */
package com.evrotia.ggheart.data.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.evrotia.ggheart.appgame.AppCenterServer;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.CellLayout;
import com.evrotia.ggheart.apps.desks.ggmenu.GlMenuGridViewsContainer;
import com.evrotia.ggheart.data.Singletons;
import com.evrotia.ggheart.data.info.ShortCutInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 5: an app launched from its desktop icon is counted, each center opened from the launcher's
 * menu (130, 131) counts an entry from entrance 8, and StatisticsProvider serves the device id
 * and the statistics records of launchers.db.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
	/**
	 * The shortcut's target activity; it is registered with the shadow package manager so that a
	 * click on the icon resolves to an activity.
	 */
	private static final ComponentName MAIL = new ComponentName("org.example.mail", "org.example.mail.Inbox");

	/**
	 * Runs the main looper six times with a 50 ms pause between runs, about 300 ms in all. Work
	 * that background threads post back to the main thread while the test sleeps therefore also
	 * runs; a single idle could return before those posts arrive.
	 */
	private static void idle() throws InterruptedException {
		for (int i = 0; i < 6; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
	}

	/**
	 * Depth-first search for the first view whose parent is a CellLayout and whose ShortCutInfo
	 * tag has this title. It returns null when nothing matches, so a failed install surfaces as a
	 * NullPointerException at the click.
	 */
	private static View icon(View view, String title) {
		if (view.getParent() instanceof CellLayout && view.getTag() instanceof ShortCutInfo
				&& title.equals(String.valueOf(((ShortCutInfo) view.getTag()).mTitle))) {
			return view;
		}
		// The instanceof test in the loop condition ends the loop at once for leaf views.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = icon(((ViewGroup) view).getChildAt(i), title);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void launchesAndEntrancesAreCountedAndStatisticsServed() throws Exception {
		// Clears shared singletons so that counts from earlier tests in the same JVM do not add to
		// the asserted numbers.
		Singletons.reset();
		Context context = RuntimeEnvironment.getApplication();
		ActivityInfo inbox = new ActivityInfo();
		inbox.packageName = MAIL.getPackageName();
		inbox.name = MAIL.getClassName();
		inbox.exported = true;
		shadowOf(context.getPackageManager()).addOrUpdateActivity(inbox);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(MAIL,
				new IntentFilter(Intent.ACTION_MAIN));
		// The activity class is taken from the app's own launch intent, and setup takes it through
		// create, start and resume.
		Activity launcher = Robolectric.buildActivity(Class.forName(context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName())
				.asSubclass(Activity.class)).setup().get();
		idle();
		context.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(MAIL))
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Mail"));
		idle();
		View mail = icon(launcher.getWindow().getDecorView(), "Mail");
		// Two clicks must give a count of exactly 2, so each click has to be recorded once.
		mail.performClick();
		mail.performClick();
		idle();
		assertEquals(2, AppStatsCollector.getLaunchCount(new Intent().setComponent(MAIL), context));

		// For each id, a menu key-up opens the menu, and every page of the grid container in the
		// latest popup is scanned for adapter items whose id matches. The key's second field is
		// item - 129, which gives 1 for 130 and 2 for 131.
		for (int item = 130; item <= 131; item++) {
			launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
			View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			for (GridView page : AppCenterServer.find(menu, GlMenuGridViewsContainer.class).getPages()) {
				for (int i = 0; i < page.getAdapter().getCount(); i++) {
					if (page.getAdapter().getItemId(i) == item) {
						// The menu item id is passed as the click id, so any listener that reads
						// the id gets the item.
						page.performItemClick(page.getAdapter().getView(i, null, page), i, item);
					}
				}
			}
			idle();
			// app center entry 1, game center entry 2, both from entrance 8 in style 4
			assertEquals(Integer.valueOf(1), StatisticsPrefs.getEntryCounts(context)
					.get("19||" + (item - 129) + "||8||" + ImeiHelper.getImei(context) + "||4||"));
		}

		// Path segment 1 asks for the device id row, whose imei column must match ImeiHelper.
		Cursor served = context.getContentResolver().query(
				Uri.parse("content://com.sytadex.go.launcherex.statistics.provider/data/1"), null,
				null, null, null);
		assertTrue(served.moveToFirst());
		assertEquals(ImeiHelper.getImei(context), served.getString(served.getColumnIndex("imei")));
		served.close();
		// the statistics records themselves, from launchers.db
		Cursor records = context.getContentResolver().query(
				Uri.parse("content://com.sytadex.go.launcherex.statistics.provider/data"), null,
				null, null, null);
		// Only the presence of the clickcount column is checked, so an empty record table still
		// passes.
		assertTrue(records.getColumnIndex("clickcount") >= 0);
		records.close();
	}
}

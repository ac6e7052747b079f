/*
 * Installs two launchable apps and opens the multi-app picker with room for one. It picks both,
 * then checks that the second pick is refused with the screen-full toast and that only the first
 * is returned.
 */
package com.evrotia.ggheart.apps.desks.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ListView;

import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppListMultipleTest {

	/**
	 * Registers an activity named <pkg>.Main with a MAIN action and LAUNCHER category filter.
	 */
	private static void install(String pkg) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName app = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(app);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(app, filter);
	}

	@Test
	public void picksAsManyAppsAsTheScreenHasRoomFor() throws Exception {
		install("com.clock");
		install("com.notes");
		// the launcher reloads its app list when a package is added
		GOLauncherApp.getDataManager().loadAll();
		// A curscreenleftcount of 1 means one free cell.
		Intent start = new Intent().putExtra("curscreenleftcount", 1);
		AppListMultiple picker = Robolectric.buildActivity(AppListMultiple.class, start).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.list);
		// Polls for up to 10 s for the adapter, idling the main looper between 20 ms sleeps.
		long end = System.currentTimeMillis() + 10000;
		while (list.getAdapter() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		int clock = -1;
		int notes = -1;
		// Finds each package's position in appList. An index stays -1 if its app is missing, and
		// getView would then be given -1.
		for (int i = 0; i < picker.appList.size(); i++) {
			String pkg = ((AppInfo2) picker.appList.get(i)).mIntent.getComponent().getPackageName();
			clock = "com.clock".equals(pkg) ? i : clock;
			notes = "com.notes".equals(pkg) ? i : notes;
		}
		// onItemClick is called directly, with the row view at that position.
		picker.onItemClick(list, list.getAdapter().getView(clock, null, list), clock, clock);
		// the screen is full now
		picker.onItemClick(list, list.getAdapter().getView(notes, null, list), notes, notes);
		assertEquals(picker.getString(R.string.homescreen_full_warning), ShadowToast.getTextOfLatestToast());

		// Confirming gives RESULT_OK, with "intentlist" holding only clock's intent.
		picker.findViewById(R.id.yes).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		ArrayList<Intent> chosen = shadowOf(picker).getResultIntent()
				.getParcelableArrayListExtra("intentlist");
		assertEquals(1, chosen.size());
		assertEquals("com.clock", chosen.get(0).getComponent().getPackageName());
	}
}

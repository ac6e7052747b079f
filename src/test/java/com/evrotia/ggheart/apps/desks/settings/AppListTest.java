/*
 * Checks that the app picker lists a launchable activity and, when that activity's row is clicked,
 * finishes with RESULT_OK and the app's intent in the "intent" extra. The test adds an activity
 * with a MAIN/LAUNCHER filter to Robolectric's package manager and has the data manager reload. It
 * then builds the picker and drains the main looper until the list has an adapter. Finally it
 * finds the row whose intent names that component and clicks it.
 */
package com.evrotia.ggheart.apps.desks.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ListView;

import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

	@Test
	public void pickingAnAppReturnsItsIntent() throws Exception {
		// The shadow package manager lets the test register an activity, so it is returned by
		// launcher queries in this run.
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName clock = new ComponentName("com.clock", "com.clock.Main");
		pm.addActivityIfNotPresent(clock);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(clock, filter);
		// the launcher reloads its app list when a package is added
		GOLauncherApp.getDataManager().loadAll();

		AppList picker = Robolectric.buildActivity(AppList.class, new Intent()).setup().get();
		ListView list = picker.getListView();
		// The adapter is set asynchronously, so each pass sleeps 20 ms and drains the main looper,
		// giving up after 10 seconds; on timeout the row search finds nothing and the row
		// assertion fails.
		long end = System.currentTimeMillis() + 10000;
		while (list.getAdapter() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		int row = -1;
		// There is no break, so if the component appears more than once, the last matching index
		// is the one clicked.
		for (int i = 0; i < picker.appList.size(); i++) {
			Intent app = ((AppInfo2) picker.appList.get(i)).mIntent;
			if (clock.equals(app.getComponent())) {
				row = i;
			}
		}
		assertTrue(row >= 0);
		// The row index serves as both position and id of the simulated click, so it must match
		// the picker's appList order.
		list.performItemClick(null, row, row);

		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent chosen = shadowOf(picker).getResultIntent().getParcelableExtra("intent");
		assertEquals(clock, chosen.getComponent());
		assertTrue(picker.isFinishing());
	}
}

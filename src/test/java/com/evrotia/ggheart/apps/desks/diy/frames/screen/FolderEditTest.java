/*
 * Checks folder editing end to end by driving the launcher under Robolectric. Folders are seeded
 * straight into a ScreenSwitcher store before the launcher activity is built. Then the UI is
 * driven with clicks and raw touch events, and the result is read back from the same store after a
 * fresh start. installApps registers three launchable packages before every test. start resets the
 * shared singletons and builds a new launcher, so a second call acts like a restart that must find
 * the saved changes. until and waitFor poll with real sleeps plus main-looper idling, because
 * loads and saves run on other threads.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import static com.evrotia.ggheart.apps.desks.settings.UserPath.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.screen.ScreenSwitcher;
import com.evrotia.ggheart.data.Singletons;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;

import go.launcher.theme.KissMe.R;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 7, editing a desktop folder: a row of the open folder held opens its edit screen, where
 * its apps come checked; one unchecked and OK closes the screen and leaves the folder without it,
 * after a restart too. The screen that picks apps for a new folder makes one of the apps ticked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FolderEditTest {
	private Context context;
	/**
	 * Store used both to seed folders before any launcher exists and to read back what the
	 * launcher saved; built on the application context in setup.
	 */
	private ScreenSwitcher data;
	private Activity launcher;

	/**
	 * Launch intent for a fake app: the package is the name under a fixed prefix, and the class is
	 * that package plus ".Main". The same name always gives intents that filterEquals each other,
	 * which is how folder contents are compared later.
	 */
	private static Intent app(String name) {
		return new Intent(Intent.ACTION_MAIN).setComponent(
				new ComponentName("com.example." + name, "com.example." + name + ".Main"));
	}

	@Before
	public void installApps() throws Exception {
		// Reset before the store is created, so nothing from a previous test is reused.
		Singletons.reset();
		context = RuntimeEnvironment.getApplication();
		data = new ScreenSwitcher(context);
		for (String name : new String[] {"calc", "maps", "notes"}) {
			PackageInfo pi = new PackageInfo();
			pi.packageName = "com.example." + name;
			pi.applicationInfo = new ApplicationInfo();
			pi.applicationInfo.packageName = pi.packageName;
			// Each app needs three things for launcher queries to return it: an installed package,
			// an activity labelled with the plain name, and a MAIN/LAUNCHER intent filter on that
			// activity.
			shadowOf(context.getPackageManager()).installPackage(pi);
			ActivityInfo ai = new ActivityInfo();
			ai.name = app(name).getComponent().getClassName();
			ai.packageName = pi.packageName;
			ai.applicationInfo = pi.applicationInfo;
			ai.nonLocalizedLabel = name;
			shadowOf(context.getPackageManager()).addOrUpdateActivity(ai);
			IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
			main.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(context.getPackageManager()).addIntentFilterForActivity(app(name).getComponent(), main);
		}
	}

	private void start() throws Exception {
		// Reset on every start, so the second start in a test builds its launcher without the
		// state the first one left behind.
		Singletons.reset();
		launcher = Robolectric.buildActivity(GoLauncher.class,
				context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()))
				.setup().get();
	}

	/** Runs the main looper until the condition holds (loads and saves run on threads). */
	private static void until(BooleanSupplier condition) throws Exception {
		// The deadline is five seconds of wall time. On timeout the loop simply returns without
		// failing, so the assertion after the wait is what reports the problem.
		for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean()
				&& System.currentTimeMillis() < end;) {
			// The sleep gives background threads time to run; the idle then delivers the messages
			// they posted to the main looper.
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/** The shown view of this type, once the screens have loaded it. */
	private <T extends View> T waitFor(Activity activity, Class<T> type) throws Exception {
		// find may still return null if the view never shows up within the deadline.
		until(() -> find(activity.getWindow().getDecorView(), type) != null);
		return find(activity.getWindow().getDecorView(), type);
	}

	@Test
	public void aRowHeldOpensTheEditScreenWhoseChangesStay() throws Exception {
		UserFolderInfo folder = new UserFolderInfo();
		folder.mTitle = "Tools";
		// Seeded with calc and notes before start, so the launcher loads a two-app folder named
		// Tools.
		data.addItem(folder, 0);
		data.attachIntent(folder, app("calc"));
		data.attachIntent(folder, app("notes"));
		// the device is used by touch: the launcher's window opens in touch mode
		new Instrumentation().setInTouchMode(true);
		start();
		waitFor(launcher, FolderIcon.class).performClick();
		ListView rows = waitFor(launcher, FolderView.class).contentList;
		ShadowLooper.idleMainLooper();
		// a finger held on the first row
		shadowOf(launcher).clearNextStartedActivities();
		int[] at = new int[2];
		rows.getChildAt(0).getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		// Presses 20 px in from the row's left edge at half its height, in window coordinates. No
		// ACTION_UP is sent, so the finger stays down.
		launcher.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 20,
				at[1] + rows.getChildAt(0).getHeight() / 2f, 0));
		// Advances looper time by one second with the finger still down, long enough for a long
		// press to fire.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		Intent edit = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ScreenModifyFolderActivity.class.getName(), edit.getComponent().getClassName());
		// Robolectric only records the started intent, so the edit screen is built from it by
		// hand.
		ScreenModifyFolderActivity screen = Robolectric.buildActivity(ScreenModifyFolderActivity.class,
				edit).setup().get();
		GridView grid = (GridView) screen.findViewById(R.id.folder_apps);
		// The grid fills on a thread; the wait ends at the five entries the edit screen lists
		// here.
		until(() -> grid.getAdapter().getCount() == 5);
		assertEquals("Tools", screen.folderNameView.getText().toString());
		// The first entry starts checked, as a member of the folder.
		assertTrue((Boolean) screen.checked.get(0));
		// The first entry's intent is kept before its click unchecks it, so it can be told apart
		// from what remains.
		Intent unchecked = ((ShortCutInfo) grid.getAdapter().getItem(0)).mIntent;
		grid.performItemClick(null, 0, 0);
		screen.okButton.performClick();
		// OK saves and then finishes; the wait covers the save running off the main thread.
		until(screen::isFinishing);
		assertTrue(screen.isFinishing());

		start();
		FolderIcon icon = waitFor(launcher, FolderIcon.class);
		// Read from the store, not from the views, so this checks what was persisted across the
		// restart.
		List<ShortCutInfo> kept = data.loadFolderItems(icon.getFolder());
		assertEquals(1, kept.size());
		// Exactly one app is left, and it is not the one that was unchecked.
		assertTrue(!unchecked.filterEquals(kept.get(0).mIntent));
	}

	@Test
	public void theAppsPickedForANewFolderMakeIt() throws Exception {
		start();
		// the picker, through its manifest entry: nothing on the desktop opens it
		ScreenEditAddGoLauncher picker = Robolectric.buildActivity(ScreenEditAddGoLauncher.class,
				new Intent(launcher, ScreenEditAddGoLauncher.class)).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.folder_apps);
		// The picker lists exactly the three installed apps.
		until(() -> grid.getAdapter().getCount() == 3);
		grid.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		// one app makes no folder
		assertTrue(!picker.confirmButton.isEnabled());
		// A second app, the third in the grid, is checked so that confirm becomes enabled.
		grid.performItemClick(null, 2, 2);
		picker.confirmButton.performClick();
		until(picker::isFinishing);

		start();
		FolderIcon icon = waitFor(launcher, FolderIcon.class);
		// The folder made from the two checked apps is on the desktop after a restart.
		assertEquals(2, data.loadFolderItems(icon.getFolder()).size());
	}
}

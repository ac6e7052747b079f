/*
 * Sets a gesture to open a chosen app and checks that the running launcher then starts that app.
 * startWithCamera registers an extra launchable activity with the shadow package manager before
 * the launcher starts, so the app list can offer it under its label. chooseApp selects the row's
 * entry, opens the AppList activity the gestures screen started for a result, and clicks the item
 * with the matching label. It then hands AppList's result code and intent back to the gestures
 * screen through receiveResult. lastStarted drains the launcher's queue of started intents. Each
 * test calls it once to discard earlier starts and again after the gesture to get the newest one.
 */
package com.evrotia.ggheart.apps.desks.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.preference.ListPreference;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.Workspace;

import go.launcher.theme.KissMe.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OperateSettingTest {
	/**
	 * Registered as a launchable activity in startWithCamera, and expected as the component of the
	 * intent each gesture starts.
	 */
	private static final ComponentName CAMERA = new ComponentName("com.example.camera", "com.example.camera.Shoot");

	/** The app with this label in the list of the gestures screen's row: its "Open an app". */
	private static void chooseApp(OperateSetting gestures, int key, String label) throws Exception {
		ListPreference row = (ListPreference) gestures.findPreference(gestures.getString(key));
		UserPath.tapRow(gestures, key);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(
				Arrays.asList(row.getEntryValues()).indexOf("8"));
		UserPath.idle();
		// The row's choice starts AppList for a result. The recorded request keeps the intent that
		// receiveResult later pairs with AppList's answer.
		ShadowActivity.IntentForResult pick = shadowOf(gestures).getNextStartedActivityForResult();
		AppList apps = UserPath.open(pick.intent);
		ListView list = UserPath.find(apps.getWindow().getDecorView(), ListView.class);
		// Waits for the list to hold at least two apps. Each idle round is four 30 ms sleeps plus
		// looper runs, so 100 rounds allow roughly twelve seconds.
		for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
			UserPath.idle();
		}
		// Every row is built and its first TextView compared with the label, and a matching row is
		// clicked with its position passed as the id too. If no label matches, nothing is clicked
		// and AppList's result is passed back as it stands.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView text = UserPath.find(list.getAdapter().getView(i, null, list), TextView.class);
			if (label.equals(text.getText().toString())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		shadowOf(gestures).receiveResult(pick.intent, shadowOf(apps).getResultCode(), shadowOf(apps).getResultIntent());
	}

	private static GoLauncher startWithCamera() throws Exception {
		// The activity and its MAIN/LAUNCHER filter are added before startLauncher, so anything
		// the launcher reads from the package manager at start already includes it.
		ActivityInfo camera = new ActivityInfo();
		camera.packageName = CAMERA.getPackageName();
		camera.name = CAMERA.getClassName();
		camera.nonLocalizedLabel = "Camera Pro";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(camera);
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(CAMERA, main);
		return UserPath.startLauncher();
	}

	private static Intent lastStarted(GoLauncher launcher) {
		Intent last = null;
		// getNextStartedActivity removes each intent it returns, so the loop ends with the newest
		// intent started since the last drain, or null if there was none.
		for (Intent next = shadowOf(launcher).getNextStartedActivity(); next != null; next = shadowOf(launcher).getNextStartedActivity()) {
			last = next;
		}
		return last;
	}

	@Test
	public void theHomeKeyOpensTheAppChosenForIt() throws Exception {
		GoLauncher launcher = startWithCamera();
		OperateSetting gestures = UserPath.open(UserPath.tapRow(UserPath.open(UserPath.menu(105)),
				R.string.key_operation_setting));
		chooseApp(gestures, R.string.key_home_setting, "Camera Pro");
		UserPath.back(gestures);

		// the Home key pressed on the launcher
		lastStarted(launcher);
		// The Home key reaches an already running launcher as a new MAIN intent with the HOME
		// category, delivered through the controller's newIntent.
		UserPath.launcher.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
		UserPath.idle();
		Intent started = lastStarted(launcher);
		assertNotNull(started);
		assertEquals(CAMERA, started.getComponent());
	}

	@Test
	public void aDoubleTapOnTheDesktopOpensTheAppChosenForIt() throws Exception {
		GoLauncher launcher = startWithCamera();
		OperateSetting gestures = UserPath.open(UserPath.tapRow(UserPath.open(UserPath.menu(105)),
				R.string.key_operation_setting));
		chooseApp(gestures, R.string.key_double_click_setting, "Camera Pro");
		UserPath.back(gestures);

		// two taps on a free place of the desktop
		lastStarted(launcher);
		View desktop = UserPath.find(launcher.getWindow().getDecorView(), Workspace.class);
		int[] at = new int[2];
		desktop.getLocationInWindow(at);
		// The taps land at the horizontal middle and 60% down the workspace. For a workspace at
		// (0, 100) in the window, sized 360 by 500, that is (180, 400).
		float x = at[0] + desktop.getWidth() / 2f, y = at[1] + desktop.getHeight() * 0.6f;
		for (int tap = 0; tap < 2; tap++) {
			// Each tap is a DOWN and an UP 50 ms apart in event time, and the two taps are sent
			// right after each other.
			long now = SystemClock.uptimeMillis();
			launcher.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
			launcher.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		}
		UserPath.idle();
		Intent started = lastStarted(launcher);
		assertNotNull(started);
		assertEquals(CAMERA, started.getComponent());
	}
}

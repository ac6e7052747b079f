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
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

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
	private static final ComponentName CAMERA = new ComponentName("com.example.camera", "com.example.camera.Shoot");

	@Test
	public void theHomeKeyOpensTheAppChosenForIt() throws Exception {
		ActivityInfo camera = new ActivityInfo();
		camera.packageName = CAMERA.getPackageName();
		camera.name = CAMERA.getClassName();
		camera.nonLocalizedLabel = "Camera Pro";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(camera);
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(CAMERA, main);
		GoLauncher launcher = UserPath.startLauncher();
		OperateSetting gestures = UserPath.open(UserPath.tapRow(UserPath.open(UserPath.menu(105)),
				R.string.key_operation_setting));

		// Home key -> "Open an app" -> Camera Pro in the app list
		ListPreference home = (ListPreference) gestures.findPreference(gestures.getString(R.string.key_home_setting));
		UserPath.tapRow(gestures, R.string.key_home_setting);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(
				Arrays.asList(home.getEntryValues()).indexOf("8"));
		UserPath.idle();
		ShadowActivity.IntentForResult pick = shadowOf(gestures).getNextStartedActivityForResult();
		AppList apps = UserPath.open(pick.intent);
		ListView list = UserPath.find(apps.getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
			UserPath.idle();
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView label = UserPath.find(list.getAdapter().getView(i, null, list), TextView.class);
			if ("Camera Pro".equals(label.getText().toString())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		shadowOf(gestures).receiveResult(pick.intent, shadowOf(apps).getResultCode(), shadowOf(apps).getResultIntent());
		UserPath.back(gestures);

		// the Home key pressed on the launcher
		while (shadowOf(launcher).getNextStartedActivity() != null) {
		}
		UserPath.launcher.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
		UserPath.idle();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(CAMERA, started.getComponent());
	}
}

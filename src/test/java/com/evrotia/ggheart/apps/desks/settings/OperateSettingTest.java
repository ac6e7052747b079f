package com.evrotia.ggheart.apps.desks.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.ListPreference;

import com.evrotia.ggheart.data.info.GestureInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OperateSettingTest {

	@Test
	public void swipeUpCanOpenAChosenApp() throws Exception {
		ActivityController<OperateSetting> controller =
				Robolectric.buildActivity(OperateSetting.class).setup();
		OperateSetting screen = controller.get();
		ListPreference up = (ListPreference) screen.findPreference(
				screen.getString(R.string.key_up_gesture_setting));
		up.getOnPreferenceChangeListener().onPreferenceChange(up, "8");
		Intent picker = shadowOf(screen).getNextStartedActivity();
		assertEquals(AppList.class.getName(), picker.getComponent().getClassName());

		Intent app = new Intent(Intent.ACTION_MAIN).setComponent(
				new ComponentName(screen, AboutSettingActivity.class));
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("intent", app));
		controller.pause().stop();

		GestureInfo saved = GOLauncherApp.getSettingsManager().loadInfoType(2);
		assertEquals(8, saved.gestureAction);
		assertEquals(app.getComponent(), Intent.parseUri(saved.action, 0).getComponent());
	}
}

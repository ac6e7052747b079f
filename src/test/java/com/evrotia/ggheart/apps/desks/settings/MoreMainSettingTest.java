package com.evrotia.ggheart.apps.desks.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

import go.launcher.theme.KissMe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreMainSettingTest {

	private static String click(MoreMainSetting screen, int key) {
		Preference pref = screen.findPreference(screen.getString(key));
		if (pref.getIntent() != null) {
			return pref.getIntent().getComponent().getClassName();
		}
		screen.onPreferenceClick(pref);
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theMainListOpensEachSettingsScreen() {
		MoreMainSetting screen = Robolectric.buildActivity(MoreMainSetting.class).setup().get();
		assertEquals(DisplaySettingActivity.class.getName(), click(screen, R.string.key_show_setting));
		assertEquals(FunAppUISetting.class.getName(), click(screen, R.string.key_appdrawer_setting));
		assertEquals(OperateSetting.class.getName(), click(screen, R.string.key_operation_setting));
		assertEquals(ThemePrefSettingActivity.class.getName(), click(screen, R.string.key_theme_setting));
		assertEquals(GoEffectsSettingActivity.class.getName(), click(screen, R.string.key_go_effects));
		assertEquals(BackUpSettingActivity.class.getName(), click(screen, R.string.key_backup_setting));
		assertEquals(AdvancedSettingActivity.class.getName(), click(screen, R.string.key_advance_setting));
		assertEquals(AboutSettingActivity.class.getName(), click(screen, R.string.key_about_go_destop));
	}

	@Test
	public void exitWhenNotTheDefaultLauncherReportsExitToTheLauncher() {
		MoreMainSetting screen = Robolectric.buildActivity(MoreMainSetting.class,
				new Intent()).setup().get();
		screen.onPreferenceClick(screen.findPreference(screen.getString(R.string.key_exit_go_destop)));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("exit", 0));
		assertTrue(screen.isFinishing());
	}
}

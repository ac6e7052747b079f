package com.evrotia.ggheart.apps.desks.settings;

import static org.junit.Assert.assertEquals;

import android.preference.ListPreference;

import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoEffectsSettingTest {

	@Test
	public void drawerEffectsAreSaved() {
		GoEffectsSettingActivity screen =
				Robolectric.buildActivity(GoEffectsSettingActivity.class).setup().get();
		ListPreference inOut = (ListPreference) screen.findPreference(
				screen.getString(R.string.key_func_app_inout_setting));
		inOut.getOnPreferenceChangeListener().onPreferenceChange(inOut, "3");
		ListPreference vertical = (ListPreference) screen.findPreference(
				screen.getString(R.string.key_func_app_vertical_scroll_effect_setting));
		vertical.getOnPreferenceChangeListener().onPreferenceChange(vertical, "1");

		assertEquals(3, GOLauncherApp.getSettingsManager().getAppFuncManager().getMenuInOutEffect());
		assertEquals(1, GOLauncherApp.getSettingsManager().getAppFuncManager().getMenuVerticalEffect());
		assertEquals("3", inOut.getValue());
	}
}

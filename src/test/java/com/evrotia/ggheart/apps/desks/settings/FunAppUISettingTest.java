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
public class FunAppUISettingTest {

	@Test
	public void theDrawerGridIsSaved() {
		FunAppUISetting screen = Robolectric.buildActivity(FunAppUISetting.class).setup().get();
		ListPreference grid = (ListPreference) screen.findPreference(
				screen.getString(R.string.key_func_app_grid_setting));
		grid.getOnPreferenceChangeListener().onPreferenceChange(grid, "2");

		assertEquals("2", grid.getValue());
		assertEquals(2, GOLauncherApp.getSettingsManager().getAppFuncManager().getLayoutStyle());
	}
}

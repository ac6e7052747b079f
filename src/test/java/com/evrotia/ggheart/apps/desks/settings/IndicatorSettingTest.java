package com.evrotia.ggheart.apps.desks.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.ListPreference;

import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IndicatorSettingTest {

	private static void choose(ListPreference list, String value) {
		// the screen keeps the choice itself and answers false to the framework
		list.getOnPreferenceChangeListener().onPreferenceChange(list, value);
	}

	@Test
	public void positionAndAutoHideAreSaved() {
		ActivityController<IndicatorSettingActivity> controller =
				Robolectric.buildActivity(IndicatorSettingActivity.class).setup();
		IndicatorSettingActivity screen = controller.get();
		choose((ListPreference) screen.findPreference(screen.getString(R.string.key_indicator_position)),
				"bottom");
		choose((ListPreference) screen.findPreference(screen.getString(R.string.key_merge_indicator)),
				"1");

		controller.pause().stop();

		assertEquals("bottom", GOLauncherApp.getSettingsManager().loadStyleInfo().indicatorPosition);
		assertFalse(GOLauncherApp.getSettingsManager().loadStyleInfo().enable);
	}
}

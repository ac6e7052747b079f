/*
 * Flips the screen-looping checkbox and picks title style "2" on the display settings screen. It
 * then pauses and stops the screen and checks that both values were written to the settings
 * manager. The current looping value is read first, so the test expects its opposite whatever the
 * starting state is.
 */
package com.evrotia.ggheart.apps.desks.settings;

import static org.junit.Assert.assertEquals;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DisplaySettingTest {

	@Test
	public void changedLoopingAndNamesAreSavedWhenTheScreenStops() {
		DataManager2 settings = GOLauncherApp.getSettingsManager();
		boolean looping = settings.loadStyleInfo().screenLooping;
		ActivityController<DisplaySettingActivity> controller =
				Robolectric.buildActivity(DisplaySettingActivity.class).setup();
		DisplaySettingActivity screen = controller.get();
		CheckBoxPreference loop = (CheckBoxPreference) screen.findPreference(
				screen.getString(R.string.key_screen_looping));
		// Only the preference is changed here; the saved style info is read after the screen
		// stops.
		loop.setChecked(!looping);
		ListPreference names = (ListPreference) screen.findPreference(
				screen.getString(R.string.key_show_appname_setting));
		// Mirrors a user pick: the list's value is set only if the listener accepts the change.
		if (names.getOnPreferenceChangeListener().onPreferenceChange(names, "2")) {
			names.setValue("2");
		}

		// Pause and then stop run the screen's lifecycle, so the stored settings are read only
		// after this step.
		controller.pause().stop();

		assertEquals(!looping, settings.loadStyleInfo().screenLooping);
		assertEquals(2, settings.loadSettingInfo().titleStyle);
	}
}

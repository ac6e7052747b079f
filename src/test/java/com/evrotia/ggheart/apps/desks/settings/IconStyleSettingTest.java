/*
 * Picks icon size "2" through the icon style screen's change listener, then pauses and stops the
 * screen, and checks that the loaded setting info reports icon type 2.
 */
package com.evrotia.ggheart.apps.desks.settings;

import static org.junit.Assert.assertEquals;

import android.preference.ListPreference;

import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IconStyleSettingTest {

	@Test
	public void smallIconsAreSaved() {
		ActivityController<IconStyleSettingActivity> controller =
				Robolectric.buildActivity(IconStyleSettingActivity.class).setup();
		IconStyleSettingActivity screen = controller.get();
		ListPreference size = (ListPreference) screen.findPreference(
				screen.getString(R.string.key_icon_size_setting));
		// Only the listener is called and the preference's value is not set, so the saved type
		// must come from the screen's handling of the change.
		size.getOnPreferenceChangeListener().onPreferenceChange(size, "2");

		// Pause and then stop run the screen's lifecycle, so the setting is read only afterwards.
		controller.pause().stop();

		assertEquals(2, GOLauncherApp.getSettingsManager().loadSettingInfo().getIconType());
	}
}

/*
 * Builds the personalization screen on its own and checks where its rows lead. Three rows are
 * checked through the intent each preference carries, read without a tap. The icon style row is
 * checked by calling onPreferenceClick and reading the activity it starts.
 */
package com.evrotia.ggheart.apps.desks.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import go.launcher.theme.KissMe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemePrefSettingTest {

	private static String target(ThemePrefSettingActivity screen, int key) {
		// Reads the preference's own intent, which the screen has not fired. A preference without
		// an intent or component makes this throw a NullPointerException.
		return screen.findPreference(screen.getString(key)).getIntent().getComponent().getClassName();
	}

	@Test
	public void personalizationOpensItsScreens() {
		ThemePrefSettingActivity screen =
				Robolectric.buildActivity(ThemePrefSettingActivity.class).setup().get();
		assertEquals(BackGroundSettingsActivity.class.getName(), target(screen, R.string.key_bg_setting));
		assertEquals(IndicatorSettingActivity.class.getName(),
				target(screen, R.string.key_indicator_setting));
		assertEquals(FontSettingActivity.class.getName(), target(screen, R.string.key_font_setting));
		screen.onPreferenceClick(screen.findPreference(screen.getString(R.string.key_icon_style)));
		assertEquals(IconStyleSettingActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}

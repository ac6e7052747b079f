/*
 * Drives the indicator settings the way a user reaches them: the launcher is started, the settings
 * list from menu item 105 leads to the personalization screen and then to
 * IndicatorSettingActivity, where two list preferences are changed through their dialogs. After
 * the screen is left with Back, the test checks both the saved style info and the live desktop.
 * That covers the running ScreenLayout picking up the change without a restart. The choose helper
 * clicks an item in whatever dialog Robolectric recorded last, so the row tap before it has to
 * open that dialog.
 */
package com.evrotia.ggheart.apps.desks.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.ScreenLayout;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IndicatorSettingTest {

	/**
	 * Taps the preference row, then clicks the item whose position equals the index of value among
	 * the preference's entry values. A value missing from those entries gives index -1, so callers
	 * pass one of them.
	 */
	private static void choose(PreferenceActivity screen, int key, String value) throws Exception {
		ListPreference list = (ListPreference) screen.findPreference(screen.getString(key));
		UserPath.tapRow(screen, key);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(
				Arrays.asList(list.getEntryValues()).indexOf(value));
		// Runs the main looper so anything the choice posted is done before the next choice or
		// check.
		UserPath.idle();
	}

	@Test
	public void theRunningDesktopMovesItsIndicatorToTheChosenPlace() throws Exception {
		GoLauncher launcher = UserPath.startLauncher();
		PreferenceActivity personal = UserPath.open(UserPath.tapRow(UserPath.open(UserPath.menu(105)),
				R.string.key_theme_setting));
		IndicatorSettingActivity screen = UserPath.open(UserPath.tapRow(personal, R.string.key_indicator_setting));
		choose(screen, R.string.key_indicator_position, "bottom");
		choose(screen, R.string.key_merge_indicator, "1");
		// Back also pauses, stops and destroys the screen through its controller, so the
		// assertions below see what was saved by the time the screen was left.
		UserPath.back(screen);

		// The position is read back as the chosen "bottom", and enable is expected false after "1"
		// was chosen for the merge row.
		assertEquals("bottom", GOLauncherApp.getSettingsManager().loadStyleInfo().indicatorPosition);
		assertFalse(GOLauncherApp.getSettingsManager().loadStyleInfo().enable);
		ScreenLayout desktop = UserPath.find(launcher.getWindow().getDecorView(), ScreenLayout.class);
		assertTrue(desktop.isAtBottom());
		// Besides the isAtBottom flag, the indicator's top has to lie below half the desktop's
		// height, for example past 300 when the desktop is 600 high, so the view itself moved.
		assertTrue(desktop.getDesktopIndicator().getTop() > desktop.getHeight() / 2);
	}
}

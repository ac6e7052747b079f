/*
 * Flips the high-quality drawing box on the advanced settings screen and checks that the migrate
 * entry opens DeskMigrateActivity. It then checks that loadPageInfo reads the new value back after
 * the screen pauses and stops.
 */
package com.evrotia.ggheart.apps.desks.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.CheckBoxPreference;

import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.plugin.migrate.DeskMigrateActivity;

import go.launcher.theme.KissMe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingTest {

	@Test
	public void highQualityDrawingIsSavedAndMigrationOpens() {
		// Reading the current value first means the test flips it whatever the default is.
		boolean before = GOLauncherApp.getSettingsManager().getPageInfo().highQuality;
		ActivityController<AdvancedSettingActivity> controller =
				Robolectric.buildActivity(AdvancedSettingActivity.class).setup();
		AdvancedSettingActivity screen = controller.get();
		((CheckBoxPreference) screen.findPreference(
				screen.getString(R.string.key_high_quality_drawing))).setChecked(!before);
		screen.onPreferenceClick(screen.findPreference(screen.getString(R.string.key_desk_migrate)));
		assertEquals(DeskMigrateActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Pause and stop run before the read, so the value is expected to be saved by then.
		controller.pause().stop();

		assertEquals(!before, GOLauncherApp.getSettingsManager().loadPageInfo().highQuality);
	}
}

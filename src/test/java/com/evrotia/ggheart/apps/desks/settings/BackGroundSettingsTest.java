/*
 * Drives the background settings screen by calling its list preferences' change listeners
 * directly, as a user pick would. The first test checks that a drawer background choice reaches
 * the app-drawer settings, and that choosing picture type for the dock starts the wallpaper
 * chooser with the dock chooser type. The second test returns a cancelled result from that chooser
 * and expects the dock type to fall back to the value chosen before.
 */
package com.evrotia.ggheart.apps.desks.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.ListPreference;

import com.evrotia.ggheart.apps.desks.golauncherwallpaper.ChooseWallpaper;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackGroundSettingsTest {

	/**
	 * Only the listener runs and the preference's own value is not set here, so any value it holds
	 * afterwards was set by the screen's code.
	 */
	private static void choose(ListPreference list, String value) {
		list.getOnPreferenceChangeListener().onPreferenceChange(list, value);
	}

	@Test
	public void drawerBackgroundIsSavedAndDockPicturesComeFromTheChooser() {
		BackGroundSettingsActivity screen =
				Robolectric.buildActivity(BackGroundSettingsActivity.class).setup().get();
		// the drawer shows the wallpaper behind it
		choose((ListPreference) screen.findPreference(screen.getString(R.string.key_key_appfunc_bg_settings)),
				"2");
		// The "2" picked above is expected back from the drawer manager's getRowCount, so that
		// getter is where this choice is read.
		assertEquals(2, GOLauncherApp.getSettingsManager().getAppFuncManager().getRowCount());

		choose((ListPreference) screen.findPreference(screen.getString(R.string.key_dock_bg_type)), "1");
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(ChooseWallpaper.class.getName(), chooser.getComponent().getClassName());
		assertEquals("dock_BackgroundChooser", chooser.getStringExtra("ChooserType"));
	}

	@Test
	public void aDockPictureChooserLeftWithBackKeepsTheDockTypeBefore() {
		BackGroundSettingsActivity screen =
				Robolectric.buildActivity(BackGroundSettingsActivity.class).setup().get();
		ListPreference dock = (ListPreference) screen.findPreference(screen.getString(R.string.key_dock_bg_type));
		choose(dock, "0");
		choose(dock, "1");
		// Returning RESULT_CANCELED for the chooser that "1" started should leave the dock type at
		// "0", the type chosen just before.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals("0", dock.getValue());
	}
}

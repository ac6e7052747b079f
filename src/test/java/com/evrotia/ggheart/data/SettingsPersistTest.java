/*
 * Changes two Display settings through the launcher's menus, leaves the screen and restarts the
 * launcher, then checks that both choices were read back. The grid model is switched to a value
 * different from the current one, and the Show dock checkbox is tapped once, so it has to start
 * checked for the unchecked result to hold. After the restart the dock frame, if it exists, must
 * not be visible.
 */
package com.evrotia.ggheart.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.View;

import com.evrotia.core.frame.BaseFrame;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.settings.DisplaySettingActivity;
import com.evrotia.ggheart.apps.desks.settings.UserPath;

import go.launcher.theme.KissMe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 3: the grid and "Show dock" chosen on the Display screen are there after a restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPersistTest {
	/** Menu key, Settings, Display. */
	private static DisplaySettingActivity displayScreen() throws Exception {
		// Each UserPath step returns what it opened, so the calls nest from the inside out: the
		// menu, then the Settings screen, its Display row, and the screen that row starts.
		return UserPath.open(UserPath.tapRow(UserPath.open(UserPath.menu(105)), R.string.key_show_setting));
	}

	@Test
	public void displayChoicesSurviveRestart() throws Exception {
		UserPath.startLauncher();
		DisplaySettingActivity screen = displayScreen();
		ListPreference grid = (ListPreference) screen.findPreference(
				screen.getString(R.string.key_screen_grid_model));
		String before = grid.getValue();
		UserPath.tapRow(screen, R.string.key_screen_grid_model);
		AlertDialog choices = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Chooses item 2 when the value is "2" and item 1 otherwise, aiming at a different entry;
		// assertNotEquals below confirms that the value changed.
		shadowOf(choices).clickOnItem(before.equals("2") ? 2 : 1);
		choices.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		String chosen = grid.getValue();
		assertNotEquals(before, chosen);
		UserPath.tapRow(screen, R.string.key_dock_show);
		// Leaving the screen and idling one second of virtual time lets the changes be stored
		// before the restart.
		UserPath.back(screen);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		UserPath.restartLauncher();
		DisplaySettingActivity again = displayScreen();
		assertFalse(((CheckBoxPreference) again.findPreference(
				again.getString(R.string.key_dock_show))).isChecked());
		// A hidden dock may have no frame at all, so null passes, as does a frame that is not
		// visible.
		BaseFrame dock = GoLauncher.getFrame(6000);
		assertTrue(dock == null || dock.getVisibility() != View.VISIBLE);
		assertEquals(chosen, ((ListPreference) again.findPreference(
				again.getString(R.string.key_screen_grid_model))).getValue());
	}
}

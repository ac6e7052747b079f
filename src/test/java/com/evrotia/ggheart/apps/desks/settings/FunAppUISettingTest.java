/*
 * Walks the launcher's menus to the app drawer settings, picks grid presets from the list dialog,
 * and unticks "Show app names". It then opens the drawer with the SHOW_FUNCMENU intent and checks
 * its icons' components for name labels. A second test checks that the custom grid's seek bars
 * start from the columns and rows the previous preset saved. The launcher and screens are shared
 * through UserPath's static state.
 */
package com.evrotia.ggheart.apps.desks.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.ListPreference;

import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncFrame;
import com.evrotia.ggheart.apps.appfunc.component.AppNameLabel;
import com.evrotia.ggheart.apps.desks.appfunc.XViewFrame;
import com.evrotia.ggheart.data.info.DefaultValues;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FunAppUISettingTest {

	/** Opens the drawer as the dock's drawer icon does: whether its icons carry their names. */
	private static boolean drawerShowsNames() throws Exception {
		// The drawer is opened by handing its action to the running launcher as a new intent.
		UserPath.launcher.newIntent(new Intent("com.evrotia.intent.action.SHOW_FUNCMENU"));
		// One second of looper time lets the drawer's opening run before its components are read.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		UserPath.idle();
		// The drawer must hold icons, or a false result would show nothing; below, any icon with
		// an AppNameLabel child makes the result true.
		ComponentContainer apps = ((AppFuncFrame) XViewFrame.getInstance().getWorkspace().getAppsView()).getScroller();
		assertTrue(apps.getComponentCount() > 0);
		boolean names = false;
		for (int i = 0; i < apps.getComponentCount(); i++) {
			ComponentContainer icon = (ComponentContainer) apps.getComponentAt(i);
			for (int j = 0; j < icon.getComponentCount(); j++) {
				names |= icon.getComponentAt(j) instanceof AppNameLabel;
			}
		}
		return names;
	}

	/** The drawer settings' grid row, then the item with this value. */
	private static void pickGrid(FunAppUISetting screen, String value) throws Exception {
		// The clicked dialog row is the value's index among the entry values: with values {"1",
		// "2", "5"}, "5" clicks row 2.
		ListPreference grid = (ListPreference) screen.findPreference(
				screen.getString(R.string.key_func_app_grid_setting));
		UserPath.tapRow(screen, R.string.key_func_app_grid_setting);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(
				Arrays.asList(grid.getEntryValues()).indexOf(value));
		UserPath.idle();
	}

	@Test
	public void theDrawerOpensWithTheSavedGridAndNames() throws Exception {
		UserPath.startLauncher();
		// Names are expected to be shown on the first start, before any setting changes.
		assertTrue(drawerShowsNames());

		// The launcher is started again before the settings are walked.
		UserPath.startLauncher();
		FunAppUISetting screen = UserPath.open(UserPath.tapRow(UserPath.open(UserPath.menu(105)),
				R.string.key_appdrawer_setting));
		pickGrid(screen, "2");
		// "Show app names" unticked
		UserPath.tapRow(screen, R.string.key_func_app_show_app_name);
		// The stored layout and the drawer are checked after leaving the screen with Back.
		UserPath.back(screen);
		// Layout style 2 is the preset picked above.
		assertEquals(2, GOLauncherApp.getSettingsManager().getAppFuncManager().getLayoutStyle());
		assertFalse(drawerShowsNames());
	}

	@Test
	public void theCustomGridStartsFromThePresetsColumnsAndRows() throws Exception {
		UserPath.startLauncher();
		FunAppUISetting screen = UserPath.open(UserPath.tapRow(UserPath.open(UserPath.menu(105)),
				R.string.key_appdrawer_setting));
		pickGrid(screen, "2");
		// The preset's 5 columns and 4 rows are saved on a background thread.
		for (int i = 0; i < 100 && GOLauncherApp.getSettingsManager().getAppFuncSettings()
				.getLabelVisibility() == DefaultValues.DEFAULT_LABEL_VISIBILITY; i++) {
			// Waits up to 100 × 50 ms for label visibility to leave its default, taken as the sign
			// that the background save has finished.
			Thread.sleep(50);
		}
		pickGrid(screen, "5");
		// The seek bars count from 3: progress 2 means 5 columns and progress 1 means 4 rows.
		assertEquals(5, 3 + screen.columnSeekBar.getProgress());
		assertEquals(4, 3 + screen.rowSeekBar.getProgress());
	}
}

/*
 * Opens the main settings list through the launcher's menu item 105 and checks where its rows
 * lead. The first test taps eight rows in turn on one screen and compares the class name of the
 * intent each tap started. Every one of those rows therefore has to start an activity, or the
 * chained getComponent call fails. The second test taps the exit row and reads the result the
 * screen sets before finishing.
 */
package com.evrotia.ggheart.apps.desks.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import go.launcher.theme.KissMe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreMainSettingTest {

	private static String tap(MoreMainSetting screen, int key) throws Exception {
		// tapRow hands back the next intent from the screen's started-activity queue and consumes
		// it, so each call reads the intent its own tap started as long as each tap starts one.
		return UserPath.tapRow(screen, key).getComponent().getClassName();
	}

	@Test
	public void theMainListOpensEachSettingsScreen() throws Exception {
		// startLauncher resets the singletons and sets UserPath.launcher, which menu uses to send
		// the Menu key.
		UserPath.startLauncher();
		MoreMainSetting screen = UserPath.open(UserPath.menu(105));
		assertEquals(DisplaySettingActivity.class.getName(), tap(screen, R.string.key_show_setting));
		assertEquals(FunAppUISetting.class.getName(), tap(screen, R.string.key_appdrawer_setting));
		assertEquals(OperateSetting.class.getName(), tap(screen, R.string.key_operation_setting));
		assertEquals(ThemePrefSettingActivity.class.getName(), tap(screen, R.string.key_theme_setting));
		assertEquals(GoEffectsSettingActivity.class.getName(), tap(screen, R.string.key_go_effects));
		assertEquals(BackUpSettingActivity.class.getName(), tap(screen, R.string.key_backup_setting));
		assertEquals(AdvancedSettingActivity.class.getName(), tap(screen, R.string.key_advance_setting));
		assertEquals(AboutSettingActivity.class.getName(), tap(screen, R.string.key_about_go_destop));
	}

	@Test
	public void exitWhenNotTheDefaultLauncherReportsExitToTheLauncher() throws Exception {
		UserPath.startLauncher();
		MoreMainSetting screen = UserPath.open(UserPath.menu(105));
		// The exit row is expected to set a result rather than open a screen: code RESULT_OK, an
		// "exit" extra of 1 (read with default 0, so a missing extra fails), and the screen
		// finishing.
		UserPath.tapRow(screen, R.string.key_exit_go_destop);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("exit", 0));
		assertTrue(screen.isFinishing());
	}
}

package com.evrotia.ggheart.apps.desks.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.appfunc.DrawerJobsTest;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GoEffectsSettingTest {

	@Test
	public void drawerEffectsAreSaved() {
		GoEffectsSettingActivity screen =
				Robolectric.buildActivity(GoEffectsSettingActivity.class).setup().get();
		ListPreference inOut = (ListPreference) screen.findPreference(
				screen.getString(R.string.key_func_app_inout_setting));
		inOut.getOnPreferenceChangeListener().onPreferenceChange(inOut, "3");
		ListPreference vertical = (ListPreference) screen.findPreference(
				screen.getString(R.string.key_func_app_vertical_scroll_effect_setting));
		vertical.getOnPreferenceChangeListener().onPreferenceChange(vertical, "1");

		assertEquals(3, GOLauncherApp.getSettingsManager().getAppFuncManager().getMenuInOutEffect());
		assertEquals(1, GOLauncherApp.getSettingsManager().getAppFuncManager().getMenuVerticalEffect());
		assertEquals("3", inOut.getValue());
	}

	/**
	 * Menu, Settings, Effects, the drawer's "open and close" row: a fresh install ticks what the
	 * drawer does (a random effect); "None" then opens and closes the drawer from the dock's button
	 * with no switch animation, and "Zoom" plays the zoom each time.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theDrawerOpensAndClosesWithTheChosenEffect() throws Exception {
		UserPath.startLauncher();
		assertEquals("Random", pickInOut("None"));
		for (int i = 0; i < 3; i++) {
			assertNull(openAndCloseTheDrawer());
		}
		assertEquals("None", pickInOut("Zoom"));
		for (int i = 0; i < 2; i++) {
			// the switch runs as long as the drawer's own animation: the zoom's 575 ms
			assertEquals(575, openAndCloseTheDrawer().getDuration());
		}
	}

	/**
	 * Picks a row of the drawer's open and close list in the effects settings; the row that was
	 * ticked before.
	 */
	private static String pickInOut(String title) throws Exception {
		ShadowChoreographer.setPaused(false);
		PreferenceActivity main = UserPath.open(UserPath.menu(105));
		PreferenceActivity effects = UserPath.open(UserPath.tapRow(main, R.string.key_go_effects));
		UserPath.tapRow(effects, R.string.key_func_app_inout_setting);
		ListView rows = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
		String ticked = String.valueOf(((TextView) rows.getAdapter()
				.getView(rows.getCheckedItemPosition(), null, rows)).getText());
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (title.equals(String.valueOf(rows.getAdapter().getItem(i)))) {
				rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
			}
		}
		UserPath.idle();
		UserPath.back(effects);
		UserPath.back(main);
		return ticked;
	}

	/**
	 * The dock's drawer button, with the host's frames following its clock, then Back: the
	 * switch's animation while the drawer opens, or null when the switch (17000) never shows.
	 */
	private static Animation openAndCloseTheDrawer() throws Exception {
		GoLauncher launcher = UserPath.launcher.get();
		ShadowChoreographer.setPaused(true);
		int[] at = UserPath.middle(DrawerJobsTest.drawerIcon());
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(0, 0, action, at[0], at[1], 0);
			launcher.dispatchTouchEvent(event);
			event.recycle();
		}
		ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
		Animation played = null;
		if (GoLauncher.getFrame(17000) != null) {
			played = GoLauncher.getFrame(17000).createView().getAnimation();
			assertNotNull(played);
		}
		boolean switched = false;
		for (int i = 0; i < 40; i++) {
			switched |= GoLauncher.getFrame(17000) != null;
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		assertEquals(played != null, switched);
		assertTrue(GoLauncher.getFrame(4000).createView().isShown());
		launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		for (int i = 0; i < 40; i++) {
			switched |= GoLauncher.getFrame(17000) != null;
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		assertEquals(played != null, switched);
		assertFalse(GoLauncher.getFrame(4000).createView().isShown());
		return played;
	}
}

package com.evrotia.ggheart.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListAdapter;

import com.evrotia.core.frame.BaseFrame;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.settings.DisplaySettingActivity;
import com.evrotia.ggheart.apps.desks.settings.MoreMainSetting;

import go.launcher.theme.KissMe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 3: the grid and "Show dock" chosen on the Display screen are there after a restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPersistTest {
	private ActivityController<? extends Activity> launcher;

	private void startLauncher() throws Exception {
		if (launcher != null) {
			launcher.pause().stop().destroy();
		}
		Singletons.reset();
		Context context = RuntimeEnvironment.getApplication();
		Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		launcher = Robolectric.buildActivity(Class.forName(start.getComponent().getClassName())
				.asSubclass(Activity.class), start).setup();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** A tap on the preference's row in the screen's list. */
	private static void tap(PreferenceActivity screen, Preference preference) {
		ListAdapter rows = screen.getListView().getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) == preference) {
				screen.getListView().performItemClick(null, i, i);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void displayChoicesSurviveRestart() throws Exception {
		startLauncher();
		MoreMainSetting more = Robolectric.buildActivity(MoreMainSetting.class).setup().get();
		tap(more, more.findPreference(more.getString(R.string.key_show_setting)));
		Intent display = shadowOf(more).getNextStartedActivity();
		ActivityController<DisplaySettingActivity> screen = Robolectric.buildActivity(
				DisplaySettingActivity.class, display).setup();
		ListPreference grid = (ListPreference) screen.get().findPreference(
				screen.get().getString(R.string.key_screen_grid_model));
		String before = grid.getValue();
		tap(screen.get(), grid);
		AlertDialog choices = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(choices).clickOnItem(before.equals("2") ? 2 : 1);
		choices.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		String chosen = grid.getValue();
		assertNotEquals(before, chosen);
		tap(screen.get(), screen.get().findPreference(screen.get().getString(R.string.key_dock_show)));
		screen.pause().stop().destroy();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		startLauncher();
		DisplaySettingActivity again = Robolectric.buildActivity(DisplaySettingActivity.class, display)
				.setup().get();
		assertFalse(((CheckBoxPreference) again.findPreference(
				again.getString(R.string.key_dock_show))).isChecked());
		BaseFrame dock = GoLauncher.getFrame(6000);
		assertTrue(dock == null || dock.getVisibility() != View.VISIBLE);
		assertEquals(chosen, ((ListPreference) again.findPreference(
				again.getString(R.string.key_screen_grid_model))).getValue());
	}
}

package com.evrotia.ggheart.apps.desks.diy.frames.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.screen.ScreenSwitcher;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.data.Singletons;
import com.evrotia.ggheart.data.statistics.StatisticsFlags;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The screen preview from the running launcher (job 8): it shows a card for each screen and the
 * add card; the add card adds a screen, a card's home button sets the home screen, a moved card
 * moves its screen and a card put in the trash deletes its screen. The first preview shows its
 * tutorial, once (job 12).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PreviewJobsTest {
	private static void settle() {
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
	}

	private static Activity startLauncher() throws Exception {
		Singletons.reset();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity launcher = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		settle();
		return launcher;
	}

	/** Opens the preview and lets its zoom into the overview run, frame by frame. */
	private static void openPreview(Activity launcher) {
		GoLauncher.sendCommand(launcher, 1000, 2010, 0, null, null);
		View window = launcher.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			window.draw(canvas);
		}
	}

	@Test
	public void firstPreviewShowsItsTutorialOnce() throws Exception {
		// a launcher that runs for the first time
		StatisticsFlags.needShowTutorial = true;
		Activity launcher = startLauncher();
		openPreview(launcher);
		assertEquals(18000, GoLauncher.getTopFrame().getId());
		assertFalse(launcher.getSharedPreferences("tutorial", 0).getBoolean("sensetutorial", true));

		GoLauncher.sendCommand(this, 18000, 1015, -1, null, null);
		assertNull(GoLauncher.getFrame(18000));
		GoLauncher.sendCommand(this, 7000, 201, 3000, null, null);
		settle();
		StatisticsFlags.needShowTutorial = true;
		openPreview(launcher);
		assertNull(GoLauncher.getFrame(18000));
	}

	@Test
	public void previewAddsMovesDeletesScreensAndSetsTheHomeScreen() throws Exception {
		Singletons.reset();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity launcher = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		settle();
		ScreenSwitcher data = new ScreenSwitcher(launcher);
		int screens = data.getScreenIds().size();

		GoLauncher.sendCommand(this, 1000, 2010, 0, null, null);
		settle();
		PreviewFrame preview = (PreviewFrame) GoLauncher.getFrame(3000);
		assertEquals(screens + 1, preview.workspace.getChildCount());

		preview.workspace.getChildAt(screens).performClick();
		settle();
		assertEquals(screens + 1, data.getScreenIds().size());

		preview.workspace.onCardSelected((CardLayout) preview.workspace.getChildAt(1), 1);
		settle();
		assertEquals(1, GOLauncherApp.getSettingsManager().getScreenSettingInfo().mainScreen);

		ArrayList<Long> before = data.getScreenIds();
		Bundle move = new Bundle();
		move.putInt("src_screen", 0);
		move.putInt("dest_screen", 1);
		GoLauncher.sendMessage(this, 1000, 5050, -1, move, null);
		assertEquals(before.get(0), data.getScreenIds().get(1));

		GoLauncher.sendMessage(this, 3000, 5030, -1, preview.workspace.getChildAt(screens), null);
		settle();
		assertEquals(screens, data.getScreenIds().size());
	}
}

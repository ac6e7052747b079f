package com.evrotia.ggheart.apps.desks.diy.frames.preview;

import static com.evrotia.ggheart.apps.desks.settings.UserPath.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.Workspace;
import com.evrotia.ggheart.apps.desks.ggmenu.GGMenuGridView;
import com.evrotia.ggheart.apps.desks.ggmenu.GlMenuGridViewsContainer;
import com.evrotia.ggheart.apps.desks.ggmenu.GlMenuTabView;
import com.evrotia.ggheart.apps.desks.screen.ScreenSwitcher;
import com.evrotia.ggheart.data.Singletons;
import com.evrotia.ggheart.data.statistics.StatisticsFlags;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.apps.desks.settings.UserPath;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The screen preview from the running launcher (job 8): it shows a card for each screen and the
 * add card; the add card adds a screen, a card's home button sets the home screen, a moved card
 * moves its screen and a card carried to the trash deletes its screen, for the next start too.
 * The first preview shows its tutorial, once (job 12).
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

	/** Opens the preview from the Menu key and lets its zoom run, frame by frame. */
	private static void openPreview(Activity launcher) {
		launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		for (GGMenuGridView page : ((GlMenuGridViewsContainer) ((GlMenuTabView) popup.getContentView())
				.getChildAt(1)).getPages()) {
			for (int i = 0; i < page.getAdapter().getCount(); i++) {
				if (page.getAdapter().getItemId(i) == 104) {
					page.performItemClick(null, i, 104);
				}
			}
		}
		frames(launcher);
	}

	/** Lets the preview's animations run, frame by frame. */
	private static void frames(Activity launcher) {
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

		GoLauncher.sendMessage(this, 18000, 1015, -1, null, null);
		assertNull(GoLauncher.getFrame(18000));
		GoLauncher.sendMessage(this, 7000, 201, 3000, null, null);
		settle();
		StatisticsFlags.needShowTutorial = true;
		openPreview(launcher);
		assertNull(GoLauncher.getFrame(18000));
	}

	private long time = SystemClock.uptimeMillis();

	/** A finger on the launcher's window: the event, then the time it takes. */
	private void touch(Activity launcher, int action, int[] at, long ms) {
		MotionEvent event = MotionEvent.obtain(time, time += ms, action, at[0], at[1], 0);
		launcher.dispatchTouchEvent(event);
		event.recycle();
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}


	/** A card held until the long press fires, carried to the point in steps and let go. */
	private void carry(Activity launcher, View card, int[] to) {
		int[] from = UserPath.middle(card);
		touch(launcher, MotionEvent.ACTION_DOWN, from, 900);
		for (int i = 1; i <= 5; i++) {
			touch(launcher, MotionEvent.ACTION_MOVE, new int[] {from[0] + (to[0] - from[0]) * i / 5,
					from[1] + (to[1] - from[1]) * i / 5}, 200);
		}
		touch(launcher, MotionEvent.ACTION_UP, to, 300);
		frames(launcher);
	}

	@Test
	public void previewAddsMovesDeletesScreensAndSetsTheHomeScreen() throws Exception {
		Activity launcher = startLauncher();
		ScreenSwitcher data = new ScreenSwitcher(launcher);
		int screens = data.getScreenIds().size();
		openPreview(launcher);
		SenseWorkspace cards = ((PreviewFrame) GoLauncher.getFrame(3000)).workspace;
		assertEquals(screens + 1, cards.getChildCount());

		cards.getChildAt(screens).performClick();
		settle();
		assertEquals(screens + 1, data.getScreenIds().size());
		// the home button of the second card
		find(cards.getChildAt(1), ImageButton.class).performClick();
		settle();
		assertEquals(1, GOLauncherApp.getSettingsManager().getScreenSettingInfo().mainScreen);

		ArrayList<Long> before = data.getScreenIds();
		carry(launcher, cards.getChildAt(0), UserPath.middle(cards.getChildAt(1)));
		assertEquals(before.get(0), data.getScreenIds().get(1));

		// the last screen's card carried up to the trash, and the deletion confirmed
		carry(launcher, cards.getChildAt(screens), new int[] {
				launcher.getResources().getDisplayMetrics().widthPixels / 2, 40});
		Dialog confirm = ShadowDialog.getLatestDialog();
		if (confirm instanceof AlertDialog && confirm.isShowing()) {
			((AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			frames(launcher);
		}
		assertEquals(screens, data.getScreenIds().size());
		launcher = startLauncher();
		assertEquals(screens, find(launcher.getWindow().getDecorView(), Workspace.class).getChildCount());
	}
}

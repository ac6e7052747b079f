package com.evrotia.ggheart.apps.desks.diy.frames.dock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockIconView;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockLineLayoutContainer;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.unfit.UnfitLineLayout;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The dock of the running launcher (job 9): a tap launches an icon, a swipe turns the rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DockJobsTest {
	private static <T> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}

	@Test
	public void tapLaunchesAnIconAndASwipeAlongTheDockTurnsToTheNextRow() {
		Context app = RuntimeEnvironment.getApplication();
		Activity launcher = Robolectric.buildActivity(GoLauncher.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		ShadowLooper.idleMainLooper();
		List<DockIconView> icons = new ArrayList<DockIconView>();
		collect(launcher.getWindow().getDecorView(), DockIconView.class, icons);
		DockIconView dial = icons.get(0);
		dial.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, 1, 1, 0));
		dial.performClick();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(((ShortCutInfo) dial.getItemInfo().featureItemInfo).mIntent.getAction(),
				started.getAction());

		// two rows from the setting; a swipe to the left shows the second
		GOLauncherApp.getSettingsManager().getChannelConfig3().dockRows = 2;
		GoLauncher.sendMessage(this, 6000, 3118, -1, null, null);
		ShadowLooper.idleMainLooper();
		List<DockLineLayoutContainer> found = new ArrayList<DockLineLayoutContainer>();
		collect(launcher.getWindow().getDecorView(), DockLineLayoutContainer.class, found);
		DockLineLayoutContainer rows = found.get(0);
		assertEquals(2, rows.getChildCount());
		int w = rows.getWidth();
		float y = rows.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
		for (int i = 1; i <= 4; i++) {
			rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE,
					w * (0.9f - 0.2f * i), y, 0));
		}
		rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		rows.computeScroll();
		assertEquals(1, rows.getCurrentLine());
		// the icon pressed before stays in its row; a free place of the new row takes a shortcut
		assertEquals(0, dial.getItemInfo().getRowId());
		UnfitLineLayout second = (UnfitLineLayout) rows.getChildAt(1);
		second.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, w / 2f, 2, 0));
		assertTrue(second.performLongClick());
	}
}

package com.evrotia.ggheart.apps.desks.diy.frames.drag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.CellLayout;
import com.evrotia.ggheart.apps.desks.screen.ScreenSwitcher;
import com.evrotia.ggheart.data.Singletons;
import com.evrotia.ggheart.data.info.ItemInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;

import go.launcher.theme.KissMe.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The drag from the running launcher: a long-pressed desktop icon is carried by the finger
 * through the drag frame (9000) and its trash controller, and let go over another cell, where it
 * stays, or over the trash, which deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DragJobsTest {
	private Activity launcher;
	private ShortCutInfo mail;
	private long time;

	@Before
	public void start() throws Exception {
		Singletons.reset();
		Context context = RuntimeEnvironment.getApplication();
		mail = new ShortCutInfo();
		mail.mIntent = new Intent(Intent.ACTION_MAIN).setComponent(
				new ComponentName("com.example.mail", "com.example.mail.Main"));
		mail.mCellX = 0;
		mail.mCellY = 0;
		new ScreenSwitcher(context).addItem(mail, 0);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		launcher = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		long end = System.currentTimeMillis() + 5000;
		while (icon() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		time = SystemClock.uptimeMillis();
	}

	private boolean isMail(Object tag) {
		return tag instanceof ShortCutInfo && ((ShortCutInfo) tag).mIntent != null
				&& mail.mIntent.getComponent().equals(((ShortCutInfo) tag).mIntent.getComponent());
	}

	private View icon() {
		return find(launcher.getWindow().getDecorView());
	}

	/** The shown view of the mail shortcut, or null. */
	private View find(View view) {
		if (isMail(view.getTag()) && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private ItemInfo stored() {
		for (ItemInfo info : new ScreenSwitcher(launcher).loadScreens().get(0)) {
			if (isMail(info)) {
				return info;
			}
		}
		return null;
	}

	/** Slow steps, so that the letting go is no fling. */
	private void touch(int action, int x, int y) {
		time += 1000;
		MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
		launcher.dispatchTouchEvent(event);
		event.recycle();
		ShadowLooper.idleMainLooper();
	}

	/** The middle of the icon on the screen, before the drag moves it. */
	private int[] middle(View icon) {
		int[] at = new int[2];
		icon.getLocationOnScreen(at);
		return new int[] {at[0] + icon.getWidth() / 2, at[1] + icon.getHeight() / 2};
	}

	/** Puts the finger on the icon and holds it, so the drag frame takes it up. */
	private void pressIcon(View icon, int[] at) {
		touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		assertTrue(icon.performLongClick());
		// a frame's time, so that the drag frame with its trash is laid out
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		assertTrue(GoLauncher.getFrame(9000) instanceof DragFrame);
	}

	/** Carries the pressed icon from the finger's place to (x, y) and lets it go there. */
	private void carry(int[] from, int x, int y) {
		touch(MotionEvent.ACTION_MOVE, (from[0] + x) / 2, (from[1] + y) / 2);
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void iconCarriedToAnotherCellStaysThere() {
		View icon = icon();
		int[] from = middle(icon);
		pressIcon(icon, from);
		carry(from, from[0] + 2 * CellLayout.getDefaultCellWidth(),
				from[1] + 2 * CellLayout.getDefaultCellHeight());
		ItemInfo kept = stored();
		assertNotNull(kept);
		assertEquals(2, kept.mCellX);
		assertEquals(2, kept.mCellY);
		assertNull(GoLauncher.getFrame(9000));
	}

	@Test
	public void iconCarriedToTheTrashIsDeleted() {
		View icon = icon();
		int[] from = middle(icon);
		pressIcon(icon, from);
		// below the top edge's strip, within the upper part of the trash can
		View can = ((DragFrame) GoLauncher.getFrame(9000)).createView().findViewById(R.id.trash_can);
		carry(from, launcher.getResources().getDisplayMetrics().widthPixels / 2, can.getBottom() / 2);
		assertNull(icon());
		assertNull(stored());
	}
}

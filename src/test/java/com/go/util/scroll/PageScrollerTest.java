/*
 * Drives PageScroller with synthetic touch streams against a host of five 400 px pages. It checks
 * the current screen, the host's scrollX and the count of screen-change callbacks. The drag helper
 * sends one down, ten evenly spaced moves and one up. It then moves the clock and looper forward
 * so that the settle animation finishes before computeScrollOffset applies the final position. The
 * tests cover a fast full swipe, a short slow drag, both ends without looping, and wrapping from
 * the last screen to the first with looping on.
 */
package com.go.util.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 2 (swipe between screens): a drag across a paged host moves it one screen, a short one
 * springs back, and the ends hold.
 */
@RunWith(RobolectricTestRunner.class)
public class PageScrollerTest {
	/** A host view of 5 pages of 400 px, counting the screen changes it hears of. */
	static class Host extends FrameLayout implements ScrollHost {
		PageScroller scroller;
		/**
		 * Rises once per onScreenChanged, so one swipe must report exactly one change.
		 */
		int changes;

		Host(Context context) {
			super(context);
			scroller = new PageScroller(context, this);
			// A 400 px width puts screen n at scrollX 400 * n.
			scroller.setSize(400, 600);
			scroller.setScreenCount(5);
		}

		@Override
		public void onScreenChanged(int newScreen, int oldScreen) {
			changes++;
		}
	}

	private static void drag(PageScroller scroller, float fromX, float toX, long ms) {
		long t = SystemClock.uptimeMillis();
		// The second argument passed is 0 for down, 2 for move and 1 for up, matching the
		// MotionEvent action values.
		scroller.handleTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0), 0);
		int steps = 10;
		for (int i = 1; i <= steps; i++) {
			// Move i sits i tenths of the way along and is stamped ms/10 later than the one
			// before. For example, a drag from 350 to 50 passes 320, 290 and so on down to 50.
			float x = fromX + (toX - fromX) * i / steps;
			scroller.handleTouch(MotionEvent.obtain(t, t + ms * i / steps, MotionEvent.ACTION_MOVE, x, 100, 0), 2);
		}
		scroller.handleTouch(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, toX, 100, 0), 1);
		// let the settling animation run to its end
		SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 2000);
		ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
		scroller.computeScrollOffset();
	}

	@Test
	public void dragTurnsOneScreenAndScrollsTheHost() {
		Host host = new Host(RuntimeEnvironment.getApplication());
		// 300 px to the left in 200 ms, fast and past half a page, so it must land on screen 1 at
		// scrollX 400.
		drag(host.scroller, 350, 50, 200);
		assertEquals(1, host.scroller.getCurrentScreen());
		assertEquals(400, host.getScrollX());
		assertEquals(1, host.changes);
	}

	@Test
	public void shortSlowDragSpringsBackAndEndsHold() {
		Host host = new Host(RuntimeEnvironment.getApplication());
		// 50 px over 2000 ms is too short and slow to turn the page, so it settles back to screen
		// 0.
		drag(host.scroller, 200, 150, 2000);
		assertEquals(0, host.scroller.getCurrentScreen());
		assertEquals(0, host.getScrollX());
		// past the first screen: stays on it
		drag(host.scroller, 50, 390, 200);
		assertEquals(0, host.scroller.getCurrentScreen());
		host.scroller.setCurrentScreen(4);
		// A drag to the left from the last screen has no later screen to reach.
		drag(host.scroller, 390, 10, 200);
		assertEquals(4, host.scroller.getCurrentScreen());
		assertTrue(host.scroller.isIdle());
	}

	@Test
	public void loopedDragPastTheLastScreenBringsTheHostToTheFirst() {
		Host host = new Host(RuntimeEnvironment.getApplication());
		// With looping on, a left drag from screen 4 wraps to screen 0 and scrollX 0.
		host.scroller.setCircular(true);
		host.scroller.setCurrentScreen(4);
		drag(host.scroller, 350, 50, 200);
		assertEquals(0, host.scroller.getCurrentScreen());
		assertEquals(0, host.getScrollX());
	}
}

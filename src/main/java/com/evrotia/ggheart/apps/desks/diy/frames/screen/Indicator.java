/*
 * Base page indicator ViewGroup: the page hooks and onLayout are empty for subclasses to fill in.
 * While scrolling is enabled it records the raw x of ACTION_DOWN and sets a swipe direction once a
 * later move passes SWIPE_THRESHOLD. While scrolling is disabled it intercepts every event.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.go.util.DipUtil;

public class Indicator extends ViewGroup {

	protected float pagePosition;
	protected int itemCount;
	protected int currentIndex;
	protected int currentPage = 0;
	public boolean scrollEnabled = true;
	protected ProgressListener pageListener;
	protected Point touchDownPoint = new Point(-1, -1);
	/**
	 * Goes back to STATE_IDLE on each ACTION_DOWN and changes at most once per gesture.
	 */
	protected int swipeState = STATE_IDLE;
	/**
	 * These state values are static and not final, so any assignment changes them for every
	 * indicator.
	 */
	public static int STATE_IDLE = 0;
	public static int STATE_SWIPE_PREV = 1;
	public static int STATE_SWIPE_NEXT = 2;
	/**
	 * 6 dp converted to pixels once, when the class loads.
	 */
	public static final int SWIPE_THRESHOLD = DipUtil
			.dipToPx(6f);

	public Indicator(Context context) {
		super(context);
	}

	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Indicator(Context context, AttributeSet attrs, int defstyle) {
		super(context, attrs, defstyle);
	}

	public void setPageListener(ProgressListener pageListener) {
		this.pageListener = pageListener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	}

	public void onPageScrolled(int index) {

	}

	public void onPageSelected(int index) {

	}

	public void refresh() {

	}

	public void setCurrentPage(int index) {
		currentPage = index;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = super.onInterceptTouchEvent(ev);
		// Intercepting everything keeps children from receiving any touch while scrolling is
		// disabled.
		if (!scrollEnabled) {
			result = true;
		} else {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Raw screen coordinates keep the measurement independent of where this view
					// sits.
					touchDownPoint.x = (int) ev.getRawX();
					touchDownPoint.y = (int) ev.getRawY();
					swipeState = STATE_IDLE;
					break;
				case MotionEvent.ACTION_MOVE:
					float rawX = ev.getRawX();
					if (swipeState == STATE_IDLE) {
						// Moving right gives STATE_SWIPE_NEXT; with a 9 px threshold, a down at
						// 100 and a move to 110 sets it.
						if ((rawX - touchDownPoint.x) >= SWIPE_THRESHOLD) {
							swipeState = STATE_SWIPE_NEXT;
						} else if ((touchDownPoint.x - rawX) >= SWIPE_THRESHOLD) {
							swipeState = STATE_SWIPE_PREV;
						}
					}
					break;
				default:
					break;
			}
		}

		// When scrolling is enabled the result comes from super, so tracking the swipe never
		// intercepts by itself.
		return result;
	}
}

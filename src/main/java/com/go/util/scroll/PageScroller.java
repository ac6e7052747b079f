/*
 * Turns touches and page requests into the one scroll position that ScrollEngine keeps, and
 * mirrors every change onto the host. setPosition is the single path that moves the host, through
 * scrollBy and a set of notifications; gotoScreen either finishes at once or starts an animation
 * that advance drives, and onScrollFinished settles the current page. handleTouch runs the state
 * held in mState: 0 idle, 1 animating, 2 dragging, 3 an animation caught by a down that may become
 * a drag. The page size must be set before page math works; while it is 0 most queries fall back
 * to the stored page.
 */
package com.go.util.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * Pages a ScrollHost: the position runs from 0 to (count - 1) * page size along one axis. A drag
 * moves it with the finger; on release it settles on the nearest page, or the next one in the
 * fling's direction. The host is moved by scrollBy and told of each step; an effector, when set,
 * draws the pages while they move.
 */
public class PageScroller extends ScrollEngine {
	private ScrollHost host;
	private final ScrollVelocityTracker tracker;
	private ScreenEffector effector;
	/**
	 * Replaced by mDefaultInterpolator whenever null is set, so advance never sees null.
	 */
	private Interpolator interpolator = mDefaultInterpolator;
	private int screenCount;
	/**
	 * currentScreen is the page at rest and targetScreen the page a running scroll heads for; both
	 * are set to the same value whenever a page is settled.
	 */
	private int currentScreen;
	private int targetScreen;
	private int pageWidth;
	private int pageHeight;
	private int pagePadding;
	/**
	 * Milliseconds of a page turn, used when gotoScreen gets a negative time and on every release.
	 */
	private int duration = 500;
	/**
	 * How far past either end a drag may go, in percent of a page, when bounce is on.
	 */
	private int overshootPercent = 50;
	private int flingVelocity;
	/**
	 * Last touch coordinate along the scroll axis; each event's delta is measured from it.
	 */
	private int touchPosition;
	/**
	 * Where the drag threshold is measured from; reset when a drag starts.
	 */
	private int downPosition;
	private int offset;
	/**
	 * Above 0, and with more than one screen, the background moves more slowly than the pages.
	 */
	private int backgroundIndex;
	private float scale = 1;
	private float friction;
	private boolean interruptible = true;
	private boolean scrollEnabled = true;
	private boolean bounceEnabled = true;
	private boolean smoothScroll = true;
	private boolean backgroundHidden;
	private boolean indicatorEnabled;
	private boolean scrollFlag;
	private Drawable background;

	public PageScroller(Context context, ScrollHost host) {
		this(context, host, null);
	}

	public PageScroller(Context context, ScrollHost host, ScrollVelocityTracker tracker) {
		super(context);
		this.host = host;
		// A tracker is made when none is given, so tracker is never null.
		this.tracker = tracker != null ? tracker : new ScrollVelocityTracker();
	}

	// ---- size and pages

	public void setSize(int width, int height) {
		pageWidth = width;
		pageHeight = height;
		// While dragging (state 2) the finger owns the position; otherwise any animation stops and
		// the view goes back to the current page's start at the new size, e.g. page 2 at width 480
		// becomes position 960.
		if (mState != 2) {
			abortAnimation();
			setPosition(currentScreen * getPageSize());
		}
		if (effector != null) {
			effector.onSizeChanged(width, height, mOrientation);
		}
	}

	public int getPageSize() {
		// Orientation 0 is horizontal, where a page is as long as it is wide.
		return mOrientation == 0 ? pageWidth : pageHeight;
	}

	public void setScreenCount(int count) {
		// A negative count becomes 0.
		screenCount = Math.max(count, 0);
		// If the current page no longer exists the view jumps to the last one; a count of 0 leaves
		// currentScreen as it is.
		if (currentScreen >= screenCount && screenCount > 0) {
			setCurrentScreen(screenCount - 1);
		}
	}

	public int getScreenCount() {
		return screenCount;
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	public int getCurrentPage() {
		return currentScreen;
	}

	/** Jumps to the page at once. */
	public void setCurrentScreen(int screen) {
		abortAnimation();
		int old = currentScreen;
		// Both fields are set together so that getTargetPage and getPendingPage agree at rest.
		currentScreen = targetScreen = clampPage(screen);
		setPosition(currentScreen * getPageSize());
		// A scroller with no screens yet (its host still being built) has no page to report.
		if (old != currentScreen && screenCount > 0) {
			notifyScreenChanged(old);
		}
	}

	private int clampPage(int page) {
		// Without screens only negatives are cut, so a page can be chosen before the count is
		// known.
		if (screenCount <= 0) {
			return Math.max(page, 0);
		}
		if (mCircular) {
			// The double modulo keeps negatives in range: page -1 with 5 screens gives 4, page 7
			// gives 2.
			return (page % screenCount + screenCount) % screenCount;
		}
		return Math.max(0, Math.min(page, screenCount - 1));
	}

	/** The page a running scroll goes to, or the current one at rest. */
	public int getTargetPage() {
		return mState == 0 ? currentScreen : targetScreen;
	}

	public int getPendingPage() {
		return targetScreen;
	}

	/** The page that lies most under the view now; before the view has a size, the page asked for. */
	public int getDropPage() {
		int size = getPageSize();
		// Rounds to the nearest page: position 700 with size 480 gives round(1.46) = 1, then
		// clamped.
		return size <= 0 ? targetScreen : clampPage(Math.round(mCurrentPosition / (float) size));
	}

	public int getLeftPageIndex() {
		int size = getPageSize();
		// Floor, not truncation, so an overscroll before page 0 such as -100 gives -1 rather than
		// 0.
		return size <= 0 ? currentScreen : (int) Math.floor(mCurrentPosition / (float) size);
	}

	public int getRightPageIndex() {
		return getLeftPageIndex() + 1;
	}

	public int getPrimaryPage() {
		return wrap(getLeftPageIndex());
	}

	public int getSecondaryPage() {
		// -1 when the view sits exactly on a page, so there is no second page to draw.
		return getProgress() == 0 ? -1 : wrap(getRightPageIndex());
	}

	public int getRightScreen() {
		return wrap(getRightPageIndex());
	}

	private int wrap(int page) {
		if (mCircular && screenCount > 0) {
			return (page % screenCount + screenCount) % screenCount;
		}
		// Outside the range a non-circular scroller gives -1, e.g. the right page past the last
		// one.
		return page >= 0 && page < screenCount ? page : -1;
	}

	public int getPageWidth() {
		return pageWidth;
	}

	public int getViewWidth() {
		return pageWidth;
	}

	public int getViewHeight() {
		return pageHeight;
	}


	public void setPagePadding(int padding) {
		pagePadding = padding;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	// ---- position

	public int getScrollX() {
		// A vertical scroller reports no horizontal scroll.
		return mOrientation == 0 ? mCurrentPosition : 0;
	}

	public int getScrollPosition() {
		return mCurrentPosition;
	}

	public void setScrollPosition(int position) {
		abortAnimation();
		setPosition(position);
	}

	/** How far the view is past the current page's start. */
	public int getScrollOffset() {
		// Negative while the view lies before the current page's start.
		return mCurrentPosition - currentScreen * getPageSize();
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	/** The part of a page between the left and right page that the view has moved, 0 to 1. */
	@Override
	public float getProgress() {
		int size = getPageSize();
		if (size <= 0) {
			return 0;
		}
		float pages = mCurrentPosition / (float) size;
		// The fraction past the left page; floor keeps it in 0 to 1 for negative positions too:
		// -120 on 480 gives -0.25 - (-1) = 0.75.
		return pages - (float) Math.floor(pages);
	}

	/** How far past the first or last page the view is, in pages. */
	@Override
	public float getOverscrollRatio() {
		int size = getPageSize();
		if (size <= 0 || mCircular) {
			return 0;
		}
		// The start of the last page; anything beyond it is overscroll.
		int end = Math.max(screenCount - 1, 0) * size;
		if (mCurrentPosition < 0) {
			// E.g. position -240 on pages of 480 gives 0.5.
			return -mCurrentPosition / (float) size;
		}
		return mCurrentPosition > end ? (mCurrentPosition - end) / (float) size : 0;
	}

	/** Moves to a point of the whole range, given in percent (0 to 100). */
	public void setProgress(float percent) {
		abortAnimation();
		int range = Math.max(screenCount - 1, 0) * getPageSize();
		// With 5 pages of 480 the range is 1920, so 50 percent puts the view at 960; values
		// outside 0 to 100 are clamped first.
		setPosition(Math.round(range * Math.max(0, Math.min(percent, 100)) / 100f));
		int page = getDropPage();
		// The current page follows the nearest page and listeners hear of the change after the
		// host has already been moved.
		if (page != currentScreen && page >= 0) {
			int old = currentScreen;
			currentScreen = targetScreen = page;
			notifyScreenChanged(old);
		}
	}

	public void setScrollPercent(float percent) {
		setProgress(percent);
	}

	public void setScrollProgress(float percent) {
		setProgress(percent);
	}

	public void setScrollProgress(int percent) {
		setProgress(percent);
	}

	public void scrollToProgress(float percent) {
		setProgress(percent);
	}

	@Override
	protected void setPosition(int position) {
		// The old position is read before the engine stores the new one, so scrollBy gets the
		// change: 100 to 160 gives scrollBy(60, 0).
		int old = mCurrentPosition;
		super.setPosition(position);
		// An unchanged position moves nothing and notifies nobody.
		if (old != position) {
			if (mOrientation == 0) {
				host.scrollBy(position - old, 0);
			} else {
				host.scrollBy(0, position - old);
			}
			// Offsets are measured from currentScreen as it stands at this moment.
			host.onScrollChanged(getScrollOffset(), currentScreen);
			host.onPageScrolled(getScrollOffset(), currentScreen);
			host.onPageScrollChanged(getScrollOffset(), currentScreen);
			host.notifyScroll(position, getScrollOffset());
			host.onScrollOffset(position, getScrollOffset());
			host.onPageScroll(currentScreen, getScrollOffset());
			host.onScrollProgress(getScrollOffset(), currentScreen);
		}
	}

	// ---- scrolling to a page

	/**
	 * Scrolls to the page over the given time (negative: the set duration; 0: at once).
	 */
	public void gotoScreen(int screen, int time, boolean smooth) {
		int size = getPageSize();
		int target = clampPage(screen);
		// A non-circular scroller with pages aims at the clamped page; a circular one keeps the
		// raw page so the motion can run past the end: from page 4 of 5, page 5 moves one page on
		// and onScrollFinished wraps it to 0.
		if (screenCount > 0 && !mCircular) {
			screen = target;
		}
		targetScreen = target;
		int distance = screen * size - mCurrentPosition;
		if (time < 0) {
			time = duration;
		}
		// An instant turn still goes through finishScroll, with state 1 and the end position set,
		// rather than moving the position directly.
		if (time == 0 || distance == 0 || !smoothScroll) {
			mState = 1;
			mEndPosition = mCurrentPosition + distance;
			finishScroll();
			return;
		}
		// Start listeners are told only when the scroll begins from rest, so aiming a running
		// scroll at a new page announces no second start.
		boolean wasIdle = mState == 0;
		startAnimation(mCurrentPosition, distance, time);
		if (wasIdle) {
			notifyStart(1);
		}
	}

	public void gotoScreen(int screen) {
		gotoScreen(screen, -1, true);
	}

	@Override
	protected void advance(float fraction) {
		// The engine's linear fraction is eased, then position = start + round(distance * eased
		// fraction).
		float t = interpolator.getInterpolation(fraction);
		setPosition(mStartPosition + Math.round(mDistance * t));
	}

	@Override
	protected void onScrollFinished() {
		int size = getPageSize();
		int old = currentScreen;
		// The settled page comes from where the view actually is, not from targetScreen.
		currentScreen = targetScreen = clampPage(getDropPage());
		// With 5 pages of 480, position 2400 becomes 2400 - 1 * 2400 = 0 and -480 becomes -480 +
		// 2400 = 1920 (page 4); the jump reaches the host through setPosition.
		if (mCircular && size > 0 && (mCurrentPosition < 0 || mCurrentPosition >= screenCount * size)) {
			// back into the range after going round the end
			setPosition(mCurrentPosition - (int) Math.floor(mCurrentPosition / (float) (screenCount * size)) * screenCount * size);
		}
		if (old != currentScreen) {
			notifyScreenChanged(old);
		}
		if (effector != null) {
			effector.onScrollEnd();
		}
		host.onScrollFinish();
		host.onScrollFinish(currentScreen);
		host.onScrollEnd();
		host.onDragEnd();
		host.onScrollStateChanged(0);
		requestRedraw();
	}

	private void notifyScreenChanged(int old) {
		host.onScreenChanged(currentScreen, old);
		host.onPageSelected(currentScreen);
		host.onPageSelected(currentScreen, old);
		host.notifyPageChanged(currentScreen, old);
		host.onPageChanged(currentScreen);
	}

	private void notifyStart(int state) {
		if (effector != null) {
			effector.onScrollStart();
		}
		host.onScrollStart();
		host.onScrollStart(state);
		host.onEffectStart();
		host.clearChildFocus();
		host.checkFocus();
		host.onScrollStateChanged(state);
		host.showIndicator();
		if (state == 2) {
			host.onDragStart();
		}
	}

	// ---- touch

	/**
	 * Takes a touch event (action 0 down, 1 up, 2 move, 3 cancel). Returns true while a drag is
	 * under way.
	 */
	@Override
	public boolean handleTouch(MotionEvent event, int action) {
		// Only the coordinate along the scroll axis is used.
		int pos = (int) (mOrientation == 0 ? event.getX() : event.getY());
		// Computed before the switch, so a down also resets touchPosition; a finger moving from
		// 300 to 260 gives delta 40 and the scroll grows by 40.
		int delta = touchPosition - pos;
		touchPosition = pos;
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				tracker.clear();
				tracker.addMovement(event);
				downPosition = pos;
				flingVelocity = 0;
				// A down during an animation marks state 3, so the next move turns into a drag
				// without waiting for the threshold.
				if (mState == 1 && interruptible) {
					mState = 3;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				tracker.addMovement(event);
				// With scrolling off, moves are still tracked but move nothing.
				if (!scrollEnabled) {
					break;
				}
				if (mState == 2) {
					drag(delta);
				} else if (mState == 3 || Math.abs(pos - downPosition) >= mDragThreshold) {
					downPosition = pos;
					startDrag();
					notifyStart(2);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				tracker.addMovement(event);
				// Velocity is taken on every up or cancel, even when no drag happened.
				tracker.computeCurrentVelocity(1000, mMaxVelocity);
				flingVelocity = (int) (mOrientation == 0 ? tracker.getXVelocity() : tracker.getYVelocity());
				// A caught animation (state 3) that never became a drag still goes through release
				// and settles on a page, but the return is true only for a real drag.
				if (mState == 2 || mState == 3) {
					boolean dragging = mState == 2;
					// The state goes to 0 before release, so gotoScreen sees a scroll from rest
					// and announces its start.
					mState = 0;
					release(dragging);
					return dragging;
				}
				return false;
			default:
				return false;
		}
		return mState == 2;
	}

	public boolean onTouchEvent(MotionEvent event, int action) {
		return handleTouch(event, action);
	}

	private void drag(int delta) {
		int size = getPageSize();
		int end = Math.max(screenCount - 1, 0) * size;
		int next = mCurrentPosition + delta;
		if (!mCircular) {
			// E.g. 480 * 50 / 100 = 240 pixels of overshoot; 0 when bounce is off.
			int over = bounceEnabled ? size * overshootPercent / 100 : 0;
			if (next < 0 || next > end) {
				// movement past either end is damped by half
				next = mCurrentPosition + delta / 2;
			}
			// The damped position is then held within -over and end + over; at position 0 a delta
			// of -40 gives -20.
			next = Math.max(-over, Math.min(next, end + over));
		}
		setPosition(next);
	}

	/** On release a fast enough fling turns one page; otherwise the nearest page wins. */
	private void release(boolean dragged) {
		int page = getDropPage();
		int size = getPageSize();
		// A fling must beat a twentieth of mMaxVelocity, e.g. 400 when the maximum is 8000, and
		// only counts after a real drag.
		if (dragged && size > 0 && Math.abs(flingVelocity) > mMaxVelocity / 20) {
			host.onFlingStart();
			host.onFlingIntent();
			int left = getLeftPageIndex();
			// A negative velocity (finger moving towards lower coordinates) goes to the page right
			// of the view, a positive one to the left page: at position 700 on pages of 480 the
			// left page is 1, so the results are 2 and 1.
			page = flingVelocity < 0 ? left + 1 : left;
		} else if (mCircular && size > 0) {
			// A circular scroller keeps the raw rounded page, which may lie past either end, so
			// the motion crosses the wrap; otherwise getDropPage has already clamped it.
			page = Math.round(mCurrentPosition / (float) size);
		}
		// gotoScreen clamps the page, so a fling past the last page settles on the last one.
		gotoScreen(page, duration, true);
	}

	public int getFlingVelocity() {
		return flingVelocity;
	}

	// ---- state

	public boolean isIdle() {
		return mState == 0;
	}

	public boolean isScrollFinished() {
		return mState == 0;
	}

	public boolean isSmoothScrolling() {
		return mState == 1;
	}

	/** 0: the effector draws every frame. */
	public int getScrollState() {
		// Always 0, whatever the scroll is doing.
		return 0;
	}

	public int getScroll() {
		return mCurrentPosition;
	}

	// ---- drawing

	public void setEffector(ScreenEffector effector) {
		// Setting the same effector again does nothing.
		if (this.effector == effector) {
			return;
		}
		if (this.effector != null) {
			// The old effector is detached before the new one is attached.
			this.effector.onDetach();
		}
		this.effector = effector;
		if (effector != null) {
			effector.onAttach(host);
			// The new effector learns the current sizes at once, without waiting for setSize.
			effector.onSizeChanged(pageWidth, pageHeight, mOrientation);
		}
	}

	public ScreenEffector getEffector() {
		return effector;
	}

	/** Draws the moving pages through the effector; false when none drew. */
	@Override
	public boolean draw(Canvas canvas) {
		// With no effector nothing is drawn and the result is false.
		return effector != null && effector.onDraw(canvas);
	}

	/** Draws the background as seen at the given scroll. */
	public void draw(Canvas canvas, int scroll) {
		drawBackground(canvas, scroll);
	}

	/**
	 * Draws the background drawable across the view, shifted by a part of the scroll when it
	 * spans several pages (backgroundIndex). Returns true when it drew.
	 */
	public boolean drawBackground(Canvas canvas, int scroll) {
		if (background == null || backgroundHidden) {
			return false;
		}
		int width = pageWidth;
		int height = pageHeight;
		int shift = 0;
		int extra = 0;
		// The wider background is spread over the whole range: a background of 960 over pages of
		// 480 and 3 screens gives extra 480 and range 960, so scroll 480 shifts it by 240.
		if (backgroundIndex > 0 && screenCount > 1) {
			extra = Math.max(background.getIntrinsicWidth() - width, 0);
			// The max with 1 keeps the division safe while the page size is 0.
			shift = (int) (extra * (scroll / (float) Math.max((screenCount - 1) * getPageSize(), 1)));
		}
		canvas.save();
		// Translating by mCurrentPosition undoes the host's scroll, so the background stays over
		// the view, less its parallax shift.
		canvas.translate(mCurrentPosition - shift, 0);
		background.setBounds(0, 0, width + extra, height);
		background.draw(canvas);
		canvas.restore();
		return true;
	}

	public void setBackground(Drawable background) {
		this.background = background;
		requestRedraw();
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackgroundHidden(boolean hidden) {
		backgroundHidden = hidden;
	}

	public void setBackgroundIndex(int index) {
		backgroundIndex = index;
	}

	@Override
	protected void requestRedraw() {
		host.invalidate();
		host.invalidateScroll();
		host.invalidateView();
	}

	public void invalidateScroll() {
		requestRedraw();
	}

	public void computeScroll() {
		// The host is told only when computeScrollOffset reports true.
		if (computeScrollOffset()) {
			host.onComputeScroll();
		}
	}

	public void onDispatchDraw() {
		computeScrollOffset();
	}

	public void onDraw() {
		computeScrollOffset();
	}

	public void updateOnDraw() {
		computeScrollOffset();
	}

	public void updateScroll() {
		computeScrollOffset();
	}

	public void updateOffsets() {
		computeScrollOffset();
	}

	public void drawPages() {
		requestRedraw();
	}

	public void refresh() {
		requestRedraw();
	}

	// ---- settings

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator != null ? interpolator : mDefaultInterpolator;
	}

	public void setInterruptible(boolean interruptible) {
		this.interruptible = interruptible;
	}

	public void setOvershoot(int percent) {
		overshootPercent = percent;
	}

	public void setMaxOvershootPercent(int percent) {
		overshootPercent = percent;
	}

	public void setBounceEnabled(boolean enabled) {
		bounceEnabled = enabled;
	}

	public void setScrollEnabled(boolean enabled) {
		scrollEnabled = enabled;
	}

	public void setEnabled(boolean enabled) {
		scrollEnabled = enabled;
	}

	public void setDragEnabled(boolean enabled) {
		scrollEnabled = enabled;
	}

	/** Without smooth scrolling a page is turned at once. */
	public void setSmoothScroll(boolean smooth) {
		smoothScroll = smooth;
	}

	public void setCycleMode(boolean cycle) {
		setCircular(cycle);
	}

	public void setIndicatorEnabled(Boolean enabled) {
		indicatorEnabled = enabled != null && enabled;
	}

	public void setScrollFlag(boolean flag) {
		scrollFlag = flag;
	}

	/** Higher levels make the scroll back to a page quicker (shorter). */
	public void setBackSpeedLevel(int level) {
		// Level 10 gives 500 ms, level 50 gives 100 ms, and any higher level stays at 100 ms.
		duration = Math.max(100, 600 - level * 10);
	}

	public void setFriction(float friction) {
		this.friction = friction;
	}

	public void setMaxSpeed(int speed) {
		mMaxVelocity = speed;
	}

	public void setSnapThreshold(int threshold) {
		mDragThreshold = threshold;
	}

	public void setScrollThreshold(int threshold) {
		mDragThreshold = threshold;
	}

	public void setSlop(int slop) {
		mTouchSlop = slop;
		// The slop sets both the touch slop and the drag threshold.
		mDragThreshold = slop;
	}

	// ---- calls made on a host

	public static void setLoopEnabled(ScrollHost host, boolean looped) {
		// These host helpers do nothing when the host has no scroller.
		if (host.getScroller() != null) {
			host.getScroller().setCircular(looped);
		}
	}

	public static void setDragEnabled(ScrollHost host, boolean enabled) {
		if (host.getScroller() != null) {
			host.getScroller().setDragEnabled(enabled);
		}
	}

	public static void setHostScrollable(ScrollHost host, boolean scrollable) {
		if (host.getScroller() != null) {
			host.getScroller().setScrollEnabled(scrollable);
		}
	}

	public static void setHostLayoutDone(ScrollHost host, boolean done) {
		if (done && host.getScroller() != null) {
			// Setting the current page again puts the position on that page's start at the size
			// now known; listeners hear nothing unless clamping changes the page.
			host.getScroller().setCurrentScreen(host.getScroller().getCurrentScreen());
		}
	}

	public static void enableChildrenCache(ViewGroup host, boolean enabled) {
		// Switches the drawing cache of each direct child only.
		for (int i = 0; i < host.getChildCount(); i++) {
			host.getChildAt(i).setDrawingCacheEnabled(enabled);
		}
	}
}

/*
 * Turns touch gestures into one scroll position along the axis picked by mOrientation, and mirrors
 * every change onto the host through scrollBy and onPositionChanged. The geometry setters abort
 * any animation and, on a change, call recalculate, which derives the range and limits the other
 * methods clamp against. handleTouch drags on move; on up or cancel it either snaps back into
 * range or flings. advance steps the chosen flingMode, and a fling leaving the range becomes an
 * overscroll fling that ends in a snap back.
 */
package com.go.util.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * <p>
 * Scroller that turns touch input into scrolling, flinging and overscroll
 * animations for a host view.
 * <p>
 * The scroll axis is chosen by {@link #setOrientation(int)}: 0 scrolls along
 * the x-axis, any other value along the y-axis.
 * <p>
 * In order for the Scroller to operate, it MUST be provided a host view that
 * implements {@link TouchScrollHost}.
 * 
 */
public class TouchScroller extends ScrollEngine {

	TouchScrollHost mHost;
	protected ScrollVelocityTracker velocityTracker;

	protected float deceleration;
	
	/**
	 * Share of contentSize a drag may pass beyond either end, and also the damping factor for drag
	 * movement outside the range.
	 */
	protected float fraction = .5f;
	protected boolean paging = false;

	private float currentVelocity;
	private float density;
	EdgeEffect edgeEffect;
	/**
	 * Last pointer coordinate along the scroll axis; each event is diffed against it.
	 */
	protected int touchPosition;
	protected int downPosition;

	protected int startX;
	protected int startY;
	protected int endX;
	protected int endY;
	protected int paddingStart;
	protected int paddingEnd;
	protected int contentSize;
	protected int startBound;
	protected int endBound;
	protected int scrollRange;
	protected int lastPosition;
	protected int minOverscroll;
	protected int maxOverscroll;
	protected int minPosition;
	protected int maxPosition;
	protected double decayFactor;
	protected int velocityMultiplier = 1;

	private Interpolator interpolator;
	/**
	 * Selects the advance branch: 0 decelerating fling, 1 overscroll fling, 2 snap back; other
	 * values do nothing.
	 */
	int flingMode;

	/**
	 * host must not be null; the assert checks this only when assertions are enabled. A null
	 * tracker is replaced by a new ScrollVelocityTracker.
	 */
	public TouchScroller(Context context, TouchScrollHost host,
			ScrollVelocityTracker velocitytracker) {
		super(context);
		assert host != null;

		mHost = host;

		density = context.getResources().getDisplayMetrics().density;
		// Scaled by screen density and the platform scroll friction; startFling and fling later
		// flip its sign to match the velocity.
		deceleration = density * 160.0f * 386.0878f
				* ViewConfiguration.getScrollFriction();

		interpolator = mDefaultInterpolator;
		velocityTracker = velocitytracker == null ? new ScrollVelocityTracker()
				: velocitytracker;
	}

	public TouchScroller(Context context, TouchScrollHost host) {
		this(context, host, null);
	}

	public void setBounds(int i, int j, int k, int l) {
		abortAnimation();
		if (startX != i || startY != j || endX != k || endY != l) {
			startX = i;
			startY = j;
			endX = k;
			endY = l;
			recalculate();
		}
	}

	public void setViewport(int i, int j) {
		abortAnimation();
		if (paddingStart != i || paddingEnd != j) {
			paddingStart = i;
			paddingEnd = j;
			recalculate();
		}
	}

	public void setFraction(float paramFloat) {
		abortAnimation();
		if (fraction != paramFloat) {
			fraction = paramFloat;
			recalculate();
		}
	}

	@Override
	public void setOrientation(int orientation) {
		abortAnimation();
		if (orientation != mOrientation) {
			// The position restarts at 0 and the host is scrolled back to 0 on the axis being
			// left.
			mCurrentPosition = 0;
			if (orientation == 0)
				mHost.scrollBy(0, -mHost.getScrollY());
			else
				mHost.scrollBy(-mHost.getScrollX(), 0);
			mOrientation = orientation;
			recalculate();
		}
	}

	private void recalculate() {

		if (mOrientation == 0) {
			startBound = startX;
			endBound = endX;
		} else {
			startBound = startY;
			endBound = endY;
		}

		// Example: startX 480, no padding, endX 1200, fraction 0.5 give contentSize 480,
		// scrollRange 720, drag limits -240 to 960, overscroll limits -48 to 768, and decayFactor
		// about 123.4.
		contentSize = startBound - paddingStart - paddingEnd;
		scrollRange = endBound - contentSize;
		minPosition = -(int) (contentSize * fraction);
		maxPosition = scrollRange - minPosition;
		minOverscroll = -(int) (contentSize * 0.1f);

		maxOverscroll = scrollRange - minOverscroll;
		decayFactor = 20D * Math.log(contentSize);
		if (edgeEffect != null)
			edgeEffect.onSizeChanged(startX, startY, mOrientation);
	}

	@Override
	public boolean handleTouch(MotionEvent motionevent, int action) {
		int pos = mOrientation == 0 ? (int) motionevent.getX() : (int) motionevent
				.getY();
		// delta is the previous coordinate minus the new one, so a finger moving toward larger
		// coordinates gives a negative delta.
		int delta = touchPosition - pos;
		touchPosition = pos;

		switch (action) {
		default:
			return false;

		case 0:
			// Slop applies only when the event's own masked action equals the action passed in;
			// otherwise the threshold is 0 and the first move starts a drag.
			mDragThreshold = (motionevent.getAction() & 0xff) == action ? mTouchSlop : 0;
			velocityTracker.clear();
			velocityTracker.addMovement(motionevent);
			downPosition = touchPosition;
			if (mState != 0)
				mState = 3;

			return true;

		case 1:
		case 3:
			// Inside the range the tracked velocity, measured per 1000 ms and capped at
			// mMaxVelocity, is negated to follow position direction.
			if (!startSnapBack(mCurrentPosition)) {
				velocityTracker.addMovement(motionevent);
				velocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
				int vel = mOrientation == 0 ? (int) velocityTracker.getXVelocity()
						: (int) velocityTracker.getYVelocity();
				startFling(mCurrentPosition, -vel);
				mState = 1;
				flingMode = 0;
			}
			requestRedraw();
			return true;

		case 2:
			velocityTracker.addMovement(motionevent);
			if (mState == 2) {
				adjustDelta(delta);
			} else if (Math.abs(touchPosition - downPosition) >= mDragThreshold) {
				downPosition = touchPosition;
				startDrag();
			}
			break;
		}

		return true;
	}

	@Override
	protected void adjustDelta(int i) {
		int delta;
		// movement is damped while outside the scroll range
		if (mCurrentPosition < 0 || mCurrentPosition >= scrollRange)
			delta = (int) ((float) i * fraction);
		else
			delta = i;
		// Example: scrollRange 720, position 740, delta 20, fraction 0.5 damps to 10; target 750
		// is clamped to the drag limits and only the difference is passed on.
		super.adjustDelta(Math.max(getMinPosition(), Math.min(mCurrentPosition + delta,
				getMaxPosition())) - mCurrentPosition);
	}

	@Override
	protected void setPosition(int i) {
		// The host is scrolled by the difference from the previous position rather than to an
		// absolute value.
		lastPosition = mCurrentPosition;
		mCurrentPosition = i;
		if (mCurrentPosition != lastPosition) {
			if (mOrientation == 0)
				mHost.scrollBy(mCurrentPosition - lastPosition, 0);
			else
				mHost.scrollBy(0, mCurrentPosition - lastPosition);
			mHost.onPositionChanged(mCurrentPosition, lastPosition);
		}
		super.setPosition(i);
	}

	@Override
	protected void advance(float f) {

		switch (flingMode) {
		default:
			break;

		case 0:
			long now = AnimationUtils.currentAnimationTimeMillis();
			float seconds = 0.001F * (float) getElapsedTime(now);

			// Distance is v t minus half a t squared; because deceleration carries the velocity's
			// sign, the fling slows down.
			float dist = currentVelocity * seconds - deceleration * seconds * 0.5f * seconds;
			int newpos = this.mStartPosition + Math.round(dist);
			int vel = (int) computeVelocity();
			moveOrFling(newpos, vel);
			break;

		case 1:

			float overscrollProgress = interpolator.getInterpolation(f);
			int k;
			// A finished animation uses the exact end position, so rounding cannot leave it short.
			if (!isFinished())
				k = this.mStartPosition + Math.round(mDistance * overscrollProgress);
			else
				k = mEndPosition;
			setPosition(k);
			// Near the end of the overscroll curve a snap back starts if the position is still out
			// of range.
			checkSettle(overscrollProgress);
			break;

		case 2:
			float snapProgress = interpolator.getInterpolation(f);
			int snapPosition;
			if (!isFinished())
				snapPosition = this.mStartPosition + Math.round(snapProgress * mDistance);
			else
				snapPosition = mEndPosition;
			setPosition(snapPosition);
			break;
		}
	}

	@Override
	public void settleAt(int i) {
		// Clamps to the drag limits, not to 0..scrollRange, so a settled position may lie outside
		// the scroll range.
		int j = Math.max(minPosition, Math.min(i, maxPosition));
		mState = 0;
		setPosition(j);
	}

	private float computeVelocity() {
		long now = AnimationUtils.currentAnimationTimeMillis();
		long elapsed = getElapsedTime(now);
		return currentVelocity - deceleration * (float) elapsed * 0.001F;
	}

	protected void startFling(int i, int j) {
		currentVelocity = j;
		// the deceleration has to work against the velocity
		if ((currentVelocity > 0.0F) ^ (deceleration > 0.0F))
			deceleration = -deceleration;
		// Example: velocity 2000 and deceleration 4000 give 500 ms and distance 500; with both
		// negative the duration stays positive and the distance becomes -500.
		int duration = (int) (j * 1000 / deceleration);
		int distance = (int) (j * j / (2.0F * deceleration));
		startAnimation(i, distance, duration);
	}

	protected boolean startOverscrollFling(int i, int j) {
		if (j < 0) {
			// Example: velocity -2000, deceleration -4000 give 3465, capped to 450 and halved to
			// 225 ms; distance -2000 times 225 over 6931 truncates to -64, then is limited to -43
			// when starting at -5.
			int rawDuration = (int) (6931 * (j / 1) / deceleration);
			int absDuration = Math.abs(rawDuration);
			int cappedDuration = Math.min(absDuration, 450);
			int duration = (int) ((double) cappedDuration * 0.5D);
			int distance = j * duration / 6931 / 1;
			int minDistance = getMinOverscroll() - i;
			distance = Math.max(distance, minDistance);
			startAnimation(i, distance, duration);
		} else if (j > 0) {
			int rawDuration = (int) (6931 * (j / 1) / deceleration);
			int absDuration = Math.abs(rawDuration);
			int cappedDuration = Math.min(absDuration, 450);
			int duration = (int) ((double) cappedDuration * 0.5D);
			int distance = j * duration / 6931 / 1;
			int maxDistance = getMaxOverscroll() - i;
			distance = Math.min(distance, maxDistance);
			startAnimation(i, distance, duration);
		}

		interpolator = new FlingInterpolator();
		flingMode = 1;
		mState = 1;
		requestRedraw();
		return true;
	}

	protected boolean startSnapBack(int i) {
		if (i < 0) {
			// Duration grows with the log of the overshoot: -100 with decayFactor 123.4 gives
			// about 568 ms, and an overshoot of 1 gives 0 ms.
			startAnimation(i, -i, (int) (decayFactor * Math.log(-i)));
		} else {
			// j is the negative distance back to scrollRange; a position of exactly 0 or
			// scrollRange needs no snap back.
			int j = scrollRange - i;
			if (j >= 0) {
				// already inside the scroll range
				return false;
			}
			startAnimation(i, j, (int) (decayFactor * Math.log(-j)));
		}

		interpolator = mDefaultInterpolator;
		flingMode = 2;
		mState = 1;
		requestRedraw();
		return true;
	}

	public final int getEndPosition() {
		return endBound;
	}

	public final float getDensity() {
		return density;
	}

	@Override
	protected void startAnimation(int i, int j, int k) {
		super.startAnimation(i, j, k);

		mAnimationTime += (long) k;
	}

	public void setEdgeEffect(EdgeEffect edgeeffect) {
		EdgeEffect previous = edgeEffect;
		edgeEffect = edgeeffect;
		// The old effect is detached only when replaced; setting the same instance again repeats
		// onAttach.
		if (previous != edgeEffect && previous != null)
			previous.onDetach();
		if (edgeEffect != null)
			edgeEffect.onAttach(this, mHost);
	}

	public final EdgeEffect getEdgeEffect() {
		return edgeEffect;
	}

	@Override
	public boolean draw(Canvas canvas) {
		computeScrollOffset();
		// Returns false when no edge effect is set.
		return edgeEffect != null && edgeEffect.onDraw(canvas);
	}

	@Override
	protected void requestRedraw() {
		mHost.invalidate();
	}

	protected void checkSettle(float f) {
		if (f > 0.99F)
			startSnapBack(mCurrentPosition);
	}

	protected int getMaxOverscroll() {
		return maxOverscroll;
	}

	protected int getMaxPosition() {
		return maxPosition;
	}

	protected int getMinPosition() {
		return minPosition;
	}

	protected int getMinOverscroll() {
		return minOverscroll;
	}

	protected void moveOrFling(int i, int j) {
		// Same outside test as the drag damping: below 0, or at or beyond scrollRange.
		if (i < 0 || i >= scrollRange)
			startOverscrollFling(i, j);
		else
			setPosition(i);
	}

	public int getScrollEnd() {
		return scrollRange;
	}

	public int getScrollRange() {
		return scrollRange;
	}

	public boolean isPaging()
	{
		return paging;
	}
	
	static public void attach(TouchScrollHost scrollHost, boolean paging, Context context) {
		if (scrollHost == null)
			return;

		TouchScroller cur = scrollHost.getScroller();
		// Nothing is replaced when the host already has a scroller whose paging flag matches the
		// request.
		if (cur != null && paging == cur.isPaging())
			return;

		TouchScroller scroller = paging ? new PagingTouchScroller(context, scrollHost) : new TouchScroller(context, scrollHost);
		scrollHost.setScroller(scroller);

		if (cur != null)
			copyState(cur, scroller);
	}

	// Starts a decelerating scroll over the given distance; the deceleration
	// is scaled by velocityMultiplier first
	public void fling(int vel) {
		if (vel != 0) {
			float velf = (float) vel;
			// The scaled value is stored back, so it stays in effect for later flings.
			deceleration *= velocityMultiplier;
			// speed is the start velocity that stops after exactly |vel|: deceleration 4000 and
			// vel 500 give speed 2000 and duration 500 ms.
			int speed = (int) Math.sqrt(2*Math.abs(deceleration * velf) );
			
			int duration = (int) (1000 * (float) (speed / 1) / Math.abs(deceleration));

			if (vel > 0) {
				currentVelocity = speed;
				if ((currentVelocity > 0.0F) ^ (deceleration > 0.0F)) deceleration = -deceleration;
				startAnimation(mCurrentPosition, vel, duration);
			} else {
				currentVelocity = -speed;
				if ((currentVelocity > 0.0F) ^ (deceleration > 0.0F)) deceleration = -deceleration;
				startAnimation(mCurrentPosition, vel, duration);
			}
			flingMode = 0;
			mState = 1;
		}
	}

	private static void copyState(TouchScroller from, TouchScroller to) {
		// These fields are written directly, so the host is not scrolled. Ranges are always
		// recomputed from the copied values.
		to.touchPosition = from.touchPosition;
		to.startX = from.startX;
		to.startY = from.startY;
		to.endX = from.endX;
		to.endY = from.endY;
		to.mOrientation = from.mOrientation;
		to.mCurrentPosition = from.mCurrentPosition;
		// These setters recompute only on a change, and the bounds were written directly, hence
		// the explicit recalculate.
		to.setViewport(from.paddingStart, from.paddingEnd);
		to.setFraction(from.fraction);
		to.recalculate();
		to.setEdgeEffect(from.getEdgeEffect());
	}
}

/*
 * Keeps a scroll position on one axis and runs timed animations of it. startAnimation records the
 * start, the distance and the time, then asks for a redraw. On each frame, computeScrollOffset
 * turns the elapsed time into a fraction and hands it to the subclass's advance; it then either
 * finishes at the end position or asks for the next redraw. Dragging, settling and aborting set
 * mState directly, and onScrollFinished is the hook a subclass gets when an animation ends or is
 * aborted.
 */
package com.go.util.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Base of the scrollers: a position along one axis (mOrientation 0 = x), moved by dragging or by
 * a timed animation from mStartPosition over mDistance. mState is 0 at rest, 1 animating, 2
 * dragging and 3 touched while animating.
 */
public abstract class ScrollEngine {
	protected final Interpolator mDefaultInterpolator = new ViscousInterpolator();
	protected int mState;
	protected int mOrientation;
	protected int mCurrentPosition;
	protected int mStartPosition;
	protected int mEndPosition;
	protected int mDistance;
	protected int mDuration;
	protected long mStartTime;
	protected long mAnimationTime;
	protected int mTouchSlop;
	protected int mDragThreshold;
	protected int mMaxVelocity;
	protected boolean mCircular;
	protected boolean mTransitionFlag;
	protected boolean mAnimating = true;
	/**
	 * Counts the animations started, so computeScrollOffset can tell whether advance began a new
	 * one.
	 */
	private int animationCount;

	public ScrollEngine(Context context) {
		ViewConfiguration config = ViewConfiguration.get(context);
		mTouchSlop = config.getScaledTouchSlop();
		mDragThreshold = mTouchSlop;
		mMaxVelocity = config.getScaledMaximumFlingVelocity();
	}

	public abstract boolean handleTouch(MotionEvent event, int action);

	protected abstract void advance(float fraction);

	protected abstract void requestRedraw();

	public boolean draw(Canvas canvas) {
		return false;
	}

	protected void startAnimation(int start, int distance, int duration) {
		mStartPosition = start;
		mDistance = distance;
		mEndPosition = start + distance;
		// A negative duration becomes 0, which computeScrollOffset treats as done at once
		// (fraction 1).
		mDuration = Math.max(duration, 0);
		mStartTime = AnimationUtils.currentAnimationTimeMillis();
		mAnimationTime = mStartTime;
		mState = 1;
		// An animation started from inside advance changes this count, which stops the caller from
		// finishing the new animation as if it were the old one.
		animationCount++;
		requestRedraw();
	}

	/**
	 * Subclasses may override this; the base class measures from mStartTime.
	 */
	protected long getElapsedTime(long now) {
		return now - mStartTime;
	}

	/**
	 * Moves a running animation on to the current time. Returns true while it still runs.
	 */
	public boolean computeScrollOffset() {
		if (mState != 1) {
			return false;
		}
		long elapsed = getElapsedTime(AnimationUtils.currentAnimationTimeMillis());
		// With mDuration 300, an elapsed time of 150 gives 0.5 and 450 is clamped to 1; a duration
		// of 0 gives 1 straight away.
		float fraction = mDuration <= 0 ? 1 : Math.min(1, elapsed / (float) mDuration);
		int count = animationCount;
		advance(fraction);
		// The animation finishes only if advance neither started another animation nor moved
		// mState out of 1. Finishing sets mEndPosition exactly, so rounding inside advance can't
		// leave the scroll short of its target.
		if (fraction >= 1 && count == animationCount && mState == 1) {
			finishScroll();
			return false;
		}
		requestRedraw();
		return true;
	}

	/** Ends a running animation at its end position. */
	public void finishScroll() {
		if (mState == 1) {
			// Goes through setPosition, so a subclass's override sees the final position.
			setPosition(mEndPosition);
			mState = 0;
			onScrollFinished();
		}
	}

	protected void onScrollFinished() {
	}

	public void abortAnimation() {
		// State 3, touched while animating, also counts as running; a drag (2) is left alone.
		if (mState == 1 || mState == 3) {
			mState = 0;
			onScrollFinished();
		}
	}

	protected void startDrag() {
		mState = 2;
	}

	protected void adjustDelta(int delta) {
		setPosition(mCurrentPosition + delta);
	}

	protected void setPosition(int position) {
		mCurrentPosition = position;
	}

	/**
	 * Drops any state, a drag included, without calling onScrollFinished.
	 */
	public void settleAt(int position) {
		mState = 0;
		setPosition(position);
	}

	public void refreshScroll() {
		requestRedraw();
	}

	public boolean isFinished() {
		return mState == 0;
	}

	public void setOrientation(int orientation) {
		mOrientation = orientation;
	}

	public int getOrientation() {
		return mOrientation;
	}

	public int getPosition() {
		return mCurrentPosition;
	}

	public int getScroll() {
		return mCurrentPosition;
	}

	/** Sets the position alone, without moving or telling the host. */
	public void setScroll(int position) {
		mCurrentPosition = position;
	}

	public float getProgress() {
		return 0;
	}

	public float getOverscrollRatio() {
		return 0;
	}

	public void setAnimating(boolean animating) {
		mAnimating = animating;
	}

	public void setCircular(boolean circular) {
		mCircular = circular;
	}

	public void setTransitionFlag(boolean flag) {
		mTransitionFlag = flag;
	}
}

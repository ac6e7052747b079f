/*
 * Keeps the last 16 touch points in a ring buffer. computeCurrentVelocity walks back from the
 * newest point while points stay within 100 ms of it. It then divides the travel from the oldest
 * such point by the time between them, scales the result by units and clamps it.
 */
package com.go.util.scroll;

import android.view.MotionEvent;

/**
 * Velocity of a touch from its recent points (the last 100 ms), in pixels per unit of time.
 */
public class ScrollVelocityTracker {
	private static final int SIZE = 16;
	private final float[] xs = new float[SIZE];
	private final float[] ys = new float[SIZE];
	private final long[] times = new long[SIZE];
	private int count;
	private float xVelocity;
	private float yVelocity;

	public void clear() {
		count = 0;
		xVelocity = 0;
		yVelocity = 0;
	}

	public void addMovement(MotionEvent event) {
		// Ring index: the 17th point overwrites the first.
		int i = count % SIZE;
		xs[i] = event.getX();
		ys[i] = event.getY();
		times[i] = event.getEventTime();
		count++;
	}

	public void computeVelocity(int units) {
		computeCurrentVelocity(units, Float.MAX_VALUE);
	}

	public void computeCurrentVelocity(int units, float maxVelocity) {
		xVelocity = 0;
		yVelocity = 0;
		if (count < 2) {
			return;
		}
		int last = (count - 1) % SIZE;
		int first = last;
		// With points at 0, 40, 90 and 130 ms, the points at 90 and 40 fit, but the one at 0 is
		// 130 ms old, so first is the 40 ms point and dt is 90.
		for (int n = 1; n < Math.min(count, SIZE); n++) {
			int i = (count - 1 - n) % SIZE;
			if (times[last] - times[i] > 100) {
				break;
			}
			first = i;
		}
		long dt = times[last] - times[first];
		// Points with equal times give a velocity of zero rather than a division by zero.
		if (dt <= 0) {
			return;
		}
		// Event times are in milliseconds, so units 1000 gives pixels per second.
		xVelocity = clamp((xs[last] - xs[first]) * units / dt, maxVelocity);
		yVelocity = clamp((ys[last] - ys[first]) * units / dt, maxVelocity);
	}

	private static float clamp(float v, float max) {
		return Math.max(-max, Math.min(v, max));
	}

	public float getXVelocity() {
		return xVelocity;
	}

	public float getYVelocity() {
		return yVelocity;
	}
}

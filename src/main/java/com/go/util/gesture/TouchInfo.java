package com.go.util.gesture;

import android.view.MotionEvent;

/**
 * Where a touch is: the first pointer, the midpoint of two, their distance and how many are down.
 */
public class TouchInfo {
	float x;
	float y;
	float span;
	int pointerCount;
	int action;

	void set(MotionEvent event) {
		action = event.getActionMasked();
		pointerCount = event.getPointerCount();
		if (pointerCount > 1) {
			x = (event.getX(0) + event.getX(1)) / 2;
			y = (event.getY(0) + event.getY(1)) / 2;
			span = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
		} else {
			x = event.getX();
			y = event.getY();
			span = 0;
		}
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getSpan() {
		return span;
	}

	public int getPointerCount() {
		return pointerCount;
	}

	public boolean isMultiTouch() {
		return pointerCount > 1;
	}

	public int getAction() {
		return action;
	}
}

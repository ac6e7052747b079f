package com.go.util.animation;

import android.view.animation.Interpolator;

/**
 * Overshoots a little past the end, then settles back.
 */
public class ScaleInterpolator implements Interpolator {
	public float getInterpolation(float t) {
		t -= 1.0f;
		return t * t * (2.0f * t + 1.0f) + 1.0f;
	}
}

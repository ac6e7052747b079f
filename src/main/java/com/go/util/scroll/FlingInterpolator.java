package com.go.util.scroll;

import android.view.animation.Interpolator;

/**
 * Eases out like a thrown object slowing down: fast at first, then settling (1 - (1 - t)^3).
 */
public class FlingInterpolator implements Interpolator {
	public float getInterpolation(float t) {
		float r = 1 - t;
		return 1 - r * r * r;
	}
}

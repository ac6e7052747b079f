/*
 * Holds a float that moves between two values over 750 ms with deceleration. Callers step it with
 * getTransformation and then read getCurrentValue.
 */
package com.go.launcher.colorpicker;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * Animates a float value from one value to another.
 *
 */
class ValueAnimation extends Animation {
	private float from;
	private float to;
	
	private float current;
	
	public ValueAnimation() {
		setDuration(750);
		setInterpolator(new DecelerateInterpolator());
	}
	
	public void animateTo(float from, float to) {
		this.from = from;
		this.to = to;
		startNow();
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear between the ends in interpolated time: from 0.3 to 1 at 0.5 gives 0.65.
		this.current = from + (to-from)*interpolatedTime;
	}
	
	public float getCurrentValue() {
		return current;
	}
}

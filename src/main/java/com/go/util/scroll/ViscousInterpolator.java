/*
 * Eases animation progress along a viscous-fluid curve that rises slowly for inputs below 1/8 and
 * then approaches 1 exponentially.
 */
package com.go.util.scroll;

import android.view.animation.Interpolator;

public class ViscousInterpolator implements Interpolator {

	static float normalization;

	static {
		// Set to 1 first so viscousFluid(1) runs unscaled; its reciprocal makes
		// getInterpolation(1) return 1.
		normalization = 1.0F;
		normalization = 1.0F / viscousFluid(1.0F);
	}

	public static float viscousFluid(float f) {
		float paramFloat = 8.0F * f;
		if (paramFloat < 1.0F)
			return (paramFloat - (1.0F - (float) Math.exp(-paramFloat))) * normalization;
		else
			return ((1.0F - (float) Math.exp(1.0F - paramFloat)) * 0.63212055F + 0.36787945F) * normalization;
	}

	@Override
	public float getInterpolation(float f) {
		return viscousFluid(f);
	}

}

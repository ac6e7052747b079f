package com.go.util.graphics;

import android.content.res.Resources;

/**
 * Sizes in dip turned to pixels by the display's scale.
 */
public class Util {
	public static float screenScale = Resources.getSystem().getDisplayMetrics().density;

	public static int toPx(float dip) {
		return (int) (dip * screenScale + 0.5f);
	}
}

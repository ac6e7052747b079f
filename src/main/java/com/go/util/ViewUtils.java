package com.go.util;

import android.view.ViewGroup;

/**
 * Turns the drawing cache of a view group's children on and off.
 */
public class ViewUtils {
	public static void setCacheEnabled(ViewGroup group, boolean enabled) {
		group.setAlwaysDrawnWithCacheEnabled(enabled);
		int count = group.getChildCount();
		for (int i = 0; i < count; i++) {
			group.getChildAt(i).setDrawingCacheEnabled(enabled);
		}
	}

	public static boolean isCacheEnabled(ViewGroup group) {
		return group.isAlwaysDrawnWithCacheEnabled();
	}
}

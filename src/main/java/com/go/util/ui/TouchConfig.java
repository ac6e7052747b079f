package com.go.util.ui;

import android.content.res.Resources;

/**
 * How far a finger must move before a touch counts as a drag, in pixels (8 dip).
 */
public class TouchConfig {
	public static int touchSlop = (int) (8 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
}

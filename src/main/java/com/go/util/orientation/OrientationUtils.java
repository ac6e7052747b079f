/*
 * Fixes the activity to portrait; the context must be an Activity or the cast throws
 * ClassCastException.
 */
package com.go.util.orientation;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

/**
 * Keeps the launcher upright.
 */
public class OrientationUtils {
	public static void lockPortrait(Context context) {
		((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}

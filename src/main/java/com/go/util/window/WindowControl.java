/*
 * Turns FLAG_FULLSCREEN on or off for an activity's window and reads it back. The flag methods
 * ignore a null activity.
 */
package com.go.util.window;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The activity window's full-screen state and the display's size.
 */
public class WindowControl {
	public static void setFullScreen(Activity activity, boolean fullScreen) {
		if (activity == null) {
			return;
		}
		if (fullScreen) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public static boolean isFullScreen(Activity activity) {
		// Reads the window's current attributes, so the answer reflects the flag however it was
		// set; a null activity gives false.
		return activity != null
				&& (activity.getWindow().getAttributes().flags
						& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	/** The whole display, in pixels. */
	public static Rect getDisplayRect(Activity activity) {
		// The size comes from the activity's resource display metrics.
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
	}
}

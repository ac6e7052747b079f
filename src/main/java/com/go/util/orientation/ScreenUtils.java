package com.go.util.orientation;

import android.app.Activity;

import com.go.util.window.WindowControl;

/**
 * Whether the activity's window covers the status bar.
 */
public class ScreenUtils {
	public static boolean isFullScreen(Activity activity) {
		return WindowControl.isFullScreen(activity);
	}
}

package com.go.util.orientation;

import android.app.Activity;

import com.go.util.window.WindowControl;

/**
 * Puts the activity's window in full screen and out of it.
 */
public class ScreenModeUtils {
	public static void setFullScreen(Activity activity, boolean fullScreen) {
		WindowControl.setFullScreen(activity, fullScreen);
	}
}

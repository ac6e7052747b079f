package com.go.util.window;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * Pulls down the status bar's notification panel over the launcher.
 */
public class ExpandBarUtil {
	/** Whether the status bar stays shown over a full-screen window. */
	public static void setExpandBarVisible(Activity activity, boolean visible) {
		if (visible) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
	}

	/** Opens the notification panel through the status bar service. */
	public static void showExpandBar(Activity activity) throws Exception {
		Object service = activity.getSystemService("statusbar");
		if (service == null) {
			return;
		}
		Method expand = service.getClass().getMethod("expandNotificationsPanel");
		expand.invoke(service);
	}
}

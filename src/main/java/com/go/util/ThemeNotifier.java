package com.go.util;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The launcher's notification of its theme: it can be switched off, and refreshing takes it away
 * while it is off.
 */
public class ThemeNotifier {
	private static final int NOTIFICATION_ID = 1003;

	public static void setEnabled(Context context, boolean enabled) {
		context.getSharedPreferences("desk", Context.MODE_PRIVATE).edit()
				.putBoolean("theme_notifier", enabled).commit();
	}

	public static void refresh(Context context) {
		if (!context.getSharedPreferences("desk", Context.MODE_PRIVATE).getBoolean(
				"theme_notifier", true)) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
					.cancel(NOTIFICATION_ID);
		}
	}
}

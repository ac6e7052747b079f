package com.go.util.statusbar;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Closes the status bar's notification panel.
 */
public class StatusBarUtil {
	public static void collapse(Context context) {
		try {
			Object service = context.getSystemService("statusbar");
			if (service != null) {
				Method collapse = service.getClass().getMethod("collapsePanels");
				collapse.invoke(service);
			}
		} catch (Exception e) {
			// The panel stays as it is where the system doesn't let it be closed.
		}
	}
}

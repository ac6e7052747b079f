/*
 * Keeps one process-wide entry point to launcher data and hands out the theme manager that is tied
 * to the stored context.
 */
package com.evrotia.ggheart.data;

import android.content.Context;

import com.evrotia.ggheart.data.theme.ThemeManager;

/**
 * 桌面数据的入口：主题设置
 */
public class LauncherDataCenter {
	private static LauncherDataCenter sInstance;

	private final Context mContext;

	private LauncherDataCenter(Context context) {
		mContext = context;
	}

	public static synchronized LauncherDataCenter getInstance(Context context) {
		if (sInstance == null) {
			// The application context is stored, so no activity is kept alive. The context passed
			// in later calls is ignored.
			sInstance = new LauncherDataCenter(context.getApplicationContext());
		}
		return sInstance;
	}

	public ThemeManager getThemeSettings() {
		return ThemeManager.getInstance(mContext);
	}
}

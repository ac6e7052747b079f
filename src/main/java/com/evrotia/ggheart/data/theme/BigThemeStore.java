/*
 * Scans the installed packages for names that start with a fixed prefix and turns each match into
 * a theme bean holding its package name and label. A process-wide singleton keeps the context, so
 * any caller can reach getBigThemes after getInstance.
 */
package com.evrotia.ggheart.data.theme;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;

import java.util.ArrayList;

/**
 * 大主题：包名以 BIG_THEME_PACKAGE 开头的已安装程序包
 */
public class BigThemeStore {
	public static final String BIG_THEME_PACKAGE = "com.jb.go.bigtheme";
	private static BigThemeStore sInstance;
	private final Context mContext;

	private BigThemeStore(Context context) {
		mContext = context;
	}

	/**
	 * The first caller's context is kept and later contexts are ignored. The application context
	 * is preferred when it exists, so the singleton does not hold on to an activity.
	 */
	public static synchronized BigThemeStore getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new BigThemeStore(context.getApplicationContext() != null
					? context.getApplicationContext() : context);
		}
		return sInstance;
	}

	public ArrayList<ThemeInfoBean> getBigThemes() {
		ArrayList<ThemeInfoBean> themes = new ArrayList<ThemeInfoBean>();
		PackageManager pm = mContext.getPackageManager();
		// Flags 0 asks only for basic package info. Every installed package is visited, so the
		// cost grows with the number of installed apps, and results follow the package manager's
		// order.
		for (PackageInfo info : pm.getInstalledPackages(0)) {
			if (info.packageName.startsWith(BIG_THEME_PACKAGE)) {
				ThemeInfoBean bean = new ThemeInfoBean();
				bean.setPackageName(info.packageName);
				bean.setThemeName(String.valueOf(info.applicationInfo.loadLabel(pm)));
				themes.add(bean);
			}
		}
		return themes;
	}
}

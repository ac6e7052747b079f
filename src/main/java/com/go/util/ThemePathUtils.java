package com.go.util;

import android.content.Context;

/**
 * Opens a theme's page: in the market where there is one, else in the browser.
 */
public class ThemePathUtils {
	public static boolean isApplied(Context context) {
		return PackageUtils.isMarketAvailable(context);
	}

	public static boolean applyPath(Context context, String path) {
		return PackageUtils.gotoMarket(context, path);
	}

	public static boolean removePath(Context context, String path) {
		return PackageUtils.gotoBrowser(context, path);
	}
}

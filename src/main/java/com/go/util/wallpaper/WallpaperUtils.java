/*
 * Passes a theme's wallpaper to WallpaperUtil.setWallpaper unchanged and returns its result.
 */
package com.go.util.wallpaper;

import android.content.Context;
import android.content.res.Resources;

/**
 * A theme's wallpaper, applied through WallpaperUtil.
 */
public class WallpaperUtils {
	public static boolean applyWallpaper(Context context, Resources resources, int resId) {
		return WallpaperUtil.setWallpaper(context, resources, resId);
	}
}

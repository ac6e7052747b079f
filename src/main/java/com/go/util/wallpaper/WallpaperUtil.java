package com.go.util.wallpaper;

import java.io.IOException;
import java.io.InputStream;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

/**
 * Sets the system wallpaper from an image among the given (possibly another package's) resources.
 */
public class WallpaperUtil {
	/** Returns false when the image can't be read or the wallpaper can't be set. */
	public static boolean setWallpaper(Context context, Resources resources, int resId) {
		if (context == null || resources == null || resId <= 0) {
			return false;
		}
		try (InputStream in = resources.openRawResource(resId)) {
			WallpaperManager.getInstance(context).setStream(in);
			return true;
		} catch (IOException | Resources.NotFoundException | SecurityException e) {
			Log.w("WallpaperUtil", "wallpaper not set: " + e);
			return false;
		}
	}
}

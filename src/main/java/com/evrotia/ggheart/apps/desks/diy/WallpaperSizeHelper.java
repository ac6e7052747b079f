/*
 * Suggests the wallpaper size to the system from the display's short and long sides and the
 * screen-looping setting.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.util.Log;
import android.view.Display;

import com.go.util.device.ActivityUtils;
import com.evrotia.ggheart.launcher.GOLauncherApp;

public class WallpaperSizeHelper {
	public static void setWallpaperDimensions(Activity activity) {
		if (activity != null) {
			boolean isScrollLoop = GOLauncherApp.getSettingsManager().getStyleInfo().screenLooping;

			WallpaperManager wm = (WallpaperManager) activity
					.getSystemService(Context.WALLPAPER_SERVICE);
			Display display = activity.getWindowManager()
					.getDefaultDisplay();
			// Width is always the short side and height is the long side plus extraHeight, so both
			// values are the same in either orientation.
			boolean isPortrait = display.getWidth() < display.getHeight();
			final int width = isPortrait ? display.getWidth() : display
					.getHeight();
			final int height = (isPortrait ? display.getHeight() : display.getWidth())
					+ ActivityUtils.extraHeight;
			// The width is doubled when screens loop or the display is landscape; for example, a
			// 720x1280 portrait display asks for 720 wide without looping and 1440 with it.
			final int mul = isScrollLoop ? 2 : (isPortrait ? 1 : 2);

			// A failure here is only logged and does not stop the caller.
			try {
				wm.suggestDesiredDimensions(width * mul, height);
			} catch (Exception e) {
				Log.i("ggheart", "fail to setWallpaperDimension");
			}
		}
	}
}

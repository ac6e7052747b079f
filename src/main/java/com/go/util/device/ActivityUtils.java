package com.go.util.device;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

/**
 * The display's metrics, read once when the application starts and again when an activity asks:
 * the screen's size in pixels, the density and the touch slop, and conversions from dip to
 * pixels.
 */
public class ActivityUtils {
	public static int screenWidth;
	public static int screenHeight;
	public static float density = 1.0f;
	public static int densityDpi = DisplayMetrics.DENSITY_DEFAULT;
	public static int touchSlop;
	/** The height added to the wallpaper above the screen: the status bar's. */
	public static int extraHeight;

	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		density = dm.density;
		densityDpi = dm.densityDpi;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		Resources system = Resources.getSystem();
		int id = system.getIdentifier("status_bar_height", "dimen", "android");
		extraHeight = id > 0 ? system.getDimensionPixelSize(id) : 0;
	}

	/** Reads the metrics again for the activity's display. */
	public static void applyDisplaySettings(Activity activity) {
		init(activity);
	}

	public static void adjustWindow(Activity activity) {
		init(activity);
	}

	public static int dipToPx(float dip) {
		return (int) (dip * density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}

package com.go.util.hardware;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.view.View;

import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import java.io.File;
import java.util.Locale;

/**
 * What the device offers: its network, storage, SIM, screen and model.
 */
public class NetworkUtils {
	public static final int LAYER_NONE = View.LAYER_TYPE_NONE;
	public static final int LAYER_HARDWARE = View.LAYER_TYPE_HARDWARE;
	/** Whether views may clip their children while they are resized. */
	public static boolean clipEnabled = true;
	/** The icon's size in pixels on a large screen. */
	public static int largeScreenIconSize = 72;

	public static void setLayerType(View view, int type) {
		view.setLayerType(type, null);
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm != null ? cm.getActiveNetworkInfo() : null;
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkConnected() {
		return isNetworkAvailable(GOLauncherApp.getAppContext());
	}

	public static boolean isWifiAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** Whether the launcher can't reach its servers: no network. */
	public static boolean isRestricted() {
		return !isNetworkConnected();
	}

	public static boolean hasImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			return tm != null && tm.getSubscriberId() != null;
		} catch (SecurityException e) {
			return false;
		}
	}

	public static String getLanguage(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	public static boolean isInChina(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return "CN".equalsIgnoreCase(locale.getCountry());
	}

	public static boolean isSdcardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static long size(File dir, boolean free) {
		StatFs stat = new StatFs(dir.getPath());
		return (free ? stat.getAvailableBlocksLong() : stat.getBlockCountLong())
				* stat.getBlockSizeLong();
	}

	public static long getTotalInternalSize() {
		return size(Environment.getDataDirectory(), false);
	}

	public static long getFreeInternalSize() {
		return size(Environment.getDataDirectory(), true);
	}

	public static long getTotalSdcardSize() {
		return isSdcardAvailable() ? size(Environment.getExternalStorageDirectory(), false) : 0;
	}

	public static long getFreeSdcardSize() {
		return isSdcardAvailable() ? size(Environment.getExternalStorageDirectory(), true) : 0;
	}

	public static String getKernelVersion() {
		return System.getProperty("os.version");
	}

	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isLargeScreen() {
		return isTablet(GOLauncherApp.getAppContext());
	}

	/** The Meizu M9, whose screen needs its own sizes. */
	public static boolean isM9() {
		return "M9".equals(Build.MODEL);
	}

	public static boolean isSpecialDevice(Context context) {
		return isM9();
	}

	/** Sizes are given in pixels where the screen has no more than one pixel a dip. */
	public static boolean useFixedPixels(Context context) {
		return context.getResources().getDisplayMetrics().density <= 1.0f;
	}

	/** Dialogs are dark before Android 3.0. */
	public static boolean isDarkStyle() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
	}

	/** Drawing into a canvas that can't be locked is safe from Android 3.0. */
	public static boolean isSafeDrawSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/** The screen-guard switch shows its state, so its icon is drawn again after each use. */
	public static boolean needsScreenGuardRefresh() {
		return true;
	}

	/** Whether a theme other than the launcher's own is in use. */
	public static boolean isThemeApplied(Context context) {
		String theme = ThemeManager.getInstance(context).getCurrentThemePackage();
		return theme != null && !context.getPackageName().equals(theme);
	}
}

package com.evrotia.ggheart.apps.gowidget.gostore.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;

/**
 * 网络与设备信息 for the store's requests and statistics.
 */
public class NetworkUtil {
	/** The HTTP status of the store's last reply, as text ("200"); null before any reply. */
	public static volatile String lastStatusCode;

	private static NetworkInfo activeNetwork(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** The store's requests are queued and retried, so they are sent whatever the network. */
	public static boolean isNetworkAvailable() {
		return true;
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** "wifi", "mobile" or "none". */
	public static String getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return "none";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id == null ? "0" : id;
	}

	/** The distribution channel of this build. */
	public static String getChannel(Context context) {
		return "1";
	}

	/** Whether this is a paid build: never. */
	public static boolean isFee(Context context) {
		return false;
	}

	public static String getLastStatusCode(Context context) {
		return lastStatusCode;
	}

	public static String getStatusCode(Context context) {
		return lastStatusCode;
	}

}

/*
 * Writes info-level messages to the Android log, under a fixed tag or a given one.
 */
package com.go.util.log;

import android.util.Log;

/**
 * The launcher's log.
 */
public class LogUtil {
	public static void log(String message) {
		Log.i("ggheart", message);
	}

	public static void log(String tag, String message) {
		Log.i(tag, message);
	}
}

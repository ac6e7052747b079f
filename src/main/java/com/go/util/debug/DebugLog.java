/*
 * Writes messages to the Android log at debug or info level, under a given or fixed tag.
 */
package com.go.util.debug;

import android.util.Log;

/**
 * The launcher's debug log.
 */
public class DebugLog {
	public static void log(String tag, String message) {
		Log.d(tag, message);
	}

	public static void log(String message) {
		Log.d("ggheart", message);
	}

	public static void info(String message) {
		Log.i("ggheart", message);
	}
}

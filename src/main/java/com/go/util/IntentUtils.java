package com.go.util;

import android.content.Context;
import android.content.Intent;

/**
 * Starts an activity; false when no app takes the intent.
 */
public class IntentUtils {
	public static boolean startActivity(Context context, Intent intent) {
		return PackageUtils.startActivitySafely(context, intent);
	}
}

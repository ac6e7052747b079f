/*
 * Checks for the Play Store package by asking PackageManager for its info.
 */
package com.sytadex.util.unionprotocol;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Market helpers.
 */
public class MarketUtils {
	public static final String MARKET_PACKAGE = "com.android.vending";

	/** Whether the Google market app is installed. */
	public static boolean hasGoogleMarket(Context context) {
		if (context == null) {
			return false;
		}
		try {
			// Flags 0, since only whether the package is there matters; a missing package throws
			// NameNotFoundException.
			context.getPackageManager().getPackageInfo(MARKET_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}

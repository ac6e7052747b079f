package com.evrotia.ggheart.apps.gowidget.gostore.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sytadex.util.unionprotocol.MarketUtils;

/**
 * 应用状态: whether a store item is installed, and whether the store has a newer version.
 */
public class ItemStatus {
	/** getStatus: not installed, installed and current, installed and older than the store's. */
	public static final int NOT_INSTALLED = 0;
	public static final int INSTALLED = 1;
	public static final int UPDATABLE = 2;

	/** The installed version code, or -1. */
	public static int getInstalledVersion(Context context, String pkg) {
		if (context == null || pkg == null) {
			return -1;
		}
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	public static boolean isInstalled(Context context, String pkg) {
		return getInstalledVersion(context, pkg) != -1;
	}

	public static int getStatus(Context context, String pkg, int storeVersionCode) {
		int installed = getInstalledVersion(context, pkg);
		if (installed == -1) {
			return NOT_INSTALLED;
		}
		return installed < storeVersionCode ? UPDATABLE : INSTALLED;
	}

	/** Installed, and the store's version code is newer. */
	public static boolean needsUpdate(Context context, String pkg, int storeVersionCode) {
		return getStatus(context, pkg, storeVersionCode) == UPDATABLE;
	}

	public static boolean hasMarket(Context context) {
		return MarketUtils.hasGoogleMarket(context);
	}

	public static boolean isMarketInstalled(Context context) {
		return MarketUtils.hasGoogleMarket(context);
	}
}

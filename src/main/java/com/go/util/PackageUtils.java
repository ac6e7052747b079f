/*
 * Wraps the PackageManager and activity starts for the launcher. Package lookups turn a missing
 * package into a fallback value (false, -1, null or 0) instead of an exception. The navigation and
 * uninstall helpers build an intent and hand it, directly or through gotoMarket or gotoBrowser, to
 * startActivitySafely, which adds the new-task flag outside an activity and reports any failure as
 * false. openMarketOrWeb chains two of them, trying the browser only when the market start fails.
 * queryApps reads the launcher-category activities through the application context, not a passed
 * one.
 */
package com.go.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import com.evrotia.ggheart.launcher.GOLauncherApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed apps, and the ways out of the launcher: the market, the browser, app settings and
 * notifications.
 */
public class PackageUtils {
	/**
	 * Package of the market app; gotoMarket pins its intents to it, and isMarketAvailable checks
	 * that it is installed.
	 */
	private static final String MARKET_PACKAGE = "com.android.vending";

	public static boolean isPackageInstalled(Context context, String packageName) {
		if (packageName == null) {
			return false;
		}
		try {
			// Flags 0 asks for no extra details; only whether the lookup throws matters here.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static int getVersionCode(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	public static String getAppVersionName(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** 1 for an app that came with the system, else 0. */
	public static int getAppFlag(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			// Masks the FLAG_SYSTEM bit out of the app's flags, e.g. flags 0x81 has bit 0x1 set
			// and gives 1, while flags 0x80 gives 0.
			return (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? 1 : 0;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package counts as a user app.
			return 0;
		}
	}

	public static String getPackageName(Intent intent) {
		if (intent == null) {
			return null;
		}
		// An explicit component wins over a package set with setPackage; an intent with neither
		// gives null.
		if (intent.getComponent() != null) {
			return intent.getComponent().getPackageName();
		}
		return intent.getPackage();
	}

	public static boolean isIntentAvailable(Context context, Intent intent) {
		// True when at least one activity resolves the intent; flags 0 also counts activities not
		// marked as default.
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	/** The apps in the launcher's list, of the given packages only when some are given. */
	public static List queryApps(String[] packages) {
		Intent main = new Intent(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		// One ResolveInfo per launchable activity, so a package with two launcher entries appears
		// twice.
		List<ResolveInfo> all = GOLauncherApp.getAppContext().getPackageManager()
				.queryIntentActivities(main, 0);
		// A null array means no filter, and the list is returned as the package manager gave it.
		if (packages == null) {
			return all;
		}
		List<ResolveInfo> result = new ArrayList<ResolveInfo>();
		for (ResolveInfo info : all) {
			// The break stops an activity from being added twice when a name repeats, e.g.
			// packages {"a", "a"} still adds each activity of "a" once.
			for (String p : packages) {
				if (p.equals(info.activityInfo.packageName)) {
					result.add(info);
					break;
				}
			}
		}
		return result;
	}

	public static boolean startActivitySafely(Context context, Intent intent) {
		try {
			// A start from a non-activity context, such as the application, needs
			// FLAG_ACTIVITY_NEW_TASK or it throws; the flag is added to the caller's own intent.
			if (!(context instanceof android.app.Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			// Any exception, such as no matching activity or a refused start, becomes false so
			// callers can fall back.
			return false;
		}
	}

	public static boolean isMarketAvailable(Context context) {
		return isPackageInstalled(context, MARKET_PACKAGE);
	}

	/** Opens the address in the market app; false when the market can't open it. */
	public static boolean gotoMarket(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Pinned to the market package, the intent fails instead of going to another app when the
		// market is absent, which lets openMarketOrWeb fall through.
		intent.setPackage(MARKET_PACKAGE);
		return startActivitySafely(context, intent);
	}

	public static boolean gotoBrowser(Context context, String url) {
		return startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static boolean launch(Context context, Uri uri) {
		return startActivitySafely(context, new Intent(Intent.ACTION_VIEW, uri));
	}

	/** The market's page when the market is there, else the web page. */
	public static boolean openMarketOrWeb(Context context, String marketUrl, String webUrl) {
		// Short-circuit: the browser is tried only when the market start returned false.
		return gotoMarket(context, marketUrl) || gotoBrowser(context, webUrl);
	}

	/** The package's page in the market. */
	public static boolean openPrimary(Context context, String packageName) {
		return gotoMarket(context, "market://details?id=" + packageName);
	}

	/** The launcher's own page in the market. */
	public static boolean openAppMarket(Context context) {
		return openPrimary(context, context.getPackageName());
	}

	/** The system's page of the launcher's settings. */
	public static boolean openAppSettings(Context context) {
		// The package URI names this app's own package, so the settings screen opens on the
		// launcher itself.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", context.getPackageName(), null));
		return startActivitySafely(context, intent);
	}

	public static boolean gotoGoLockerTheme(Context context) {
		return gotoMarket(context, "market://search?q=com.evrotia.goscreenlock.theme");
	}

	public static boolean openGoBackup(Context context) {
		return gotoMarket(context, "market://search?q=GO Backup");
	}

	public static boolean uninstall(Context context, String packageName) {
		// ACTION_DELETE with a package URI asks the system to uninstall that package; the user
		// still confirms.
		return startActivitySafely(context, new Intent(Intent.ACTION_DELETE, Uri.fromParts(
				"package", packageName, null)));
	}

	/** Shows a notification that opens the intent when it is tapped. */
	public static void showNotification(Context context, Intent intent, int icon, String ticker,
			String title, String text, int id) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Every notification goes to the fixed channel "launcher"; creating it again does not
		// duplicate it, and its name follows the title passed here.
		NotificationChannel channel = new NotificationChannel("launcher", title,
				NotificationManager.IMPORTANCE_DEFAULT);
		nm.createNotificationChannel(channel);
		// The id doubles as the request code, so each notification id gets its own PendingIntent,
		// and FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same id.
		PendingIntent pending = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context, "launcher")
				.setSmallIcon(icon).setTicker(ticker).setContentTitle(title)
				.setContentText(text).setContentIntent(pending).setAutoCancel(true).build();
		// Posting with an id already shown replaces that notification.
		nm.notify(id, notification);
	}
}

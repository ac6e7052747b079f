/*
 * Finds lock-screen theme packages through the activities that answer LOCKER_THEME_ACTION, and
 * also reports icons, checks whether a package is installed and requests uninstalls.
 * getLockerThemes builds a map from package to label, sorts its entries with EntryKeyComparator,
 * then copies them into an insertion-ordered map so callers iterate in the sorted order.
 * deleteTheme opens the system uninstall screen and then queues ThemeReloadTask on the main
 * thread.
 */
package com.evrotia.ggheart.data.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 其他程序的主题包（锁屏主题）：列表、图标和删除
 */
public class ExternalThemeStore {
	/** 锁屏主题包声明的动作，也是其包名的前缀 */
	public static final String LOCKER_THEME_ACTION = "com.evrotia.goscreenlock.theme";

	private final Context mContext;

	public ExternalThemeStore(Context context) {
		mContext = context;
	}

	/**
	 * 已安装的锁屏主题：包名到名称，按包名排序
	 */
	public Map<CharSequence, CharSequence> getLockerThemes() {
		PackageManager pm = mContext.getPackageManager();
		List<ResolveInfo> infos = pm.queryIntentActivities(new Intent(LOCKER_THEME_ACTION), 0);
		ArrayList<Map.Entry<CharSequence, CharSequence>> entries =
				new ArrayList<Map.Entry<CharSequence, CharSequence>>();
		// Keyed by package name, so a package that declares several matching activities appears
		// once, with the label of the last one put.
		LinkedHashMap<CharSequence, CharSequence> all = new LinkedHashMap<CharSequence, CharSequence>();
		for (ResolveInfo info : infos) {
			all.put(info.activityInfo.packageName, info.loadLabel(pm));
		}
		entries.addAll(all.entrySet());
		Collections.sort(entries, new EntryKeyComparator(this));
		LinkedHashMap<CharSequence, CharSequence> sorted = new LinkedHashMap<CharSequence, CharSequence>();
		for (Map.Entry<CharSequence, CharSequence> entry : entries) {
			// Keys are stored as String, so a caller's containsKey with a String package name, as
			// in ThemeManager, compares equal.
			sorted.put(entry.getKey().toString(), entry.getValue());
		}
		return sorted;
	}

	/**
	 * 锁屏程序装着时可以用随机主题，返回其包名，否则 null
	 */
	public String getRandomTheme(String lockerPackage) {
		try {
			// Called only to test whether the package exists; the returned info is discarded, and
			// a missing package yields null instead of an exception.
			mContext.getPackageManager().getPackageInfo(lockerPackage, 0);
			return lockerPackage;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 请求卸载主题包，随后让主题列表重新载入
	 */
	public void deleteTheme(String packageName) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		// Needed because mContext may not be an activity, and starting an activity from a
		// non-activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		// The reload is queued on the main looper right after the uninstall screen is requested.
		// It does not wait for the package to be removed.
		new Handler(Looper.getMainLooper()).post(new ThemeReloadTask(this));
	}

	public Drawable getDrawable(String packageName) {
		try {
			// Returns null instead of throwing when the package is not installed.
			return mContext.getPackageManager().getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

}

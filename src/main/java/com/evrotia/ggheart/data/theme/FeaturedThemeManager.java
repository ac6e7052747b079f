/*
 * Stores featured-theme lists per theme type, each in its own SharedPreferences file named after
 * the type; for example, type 2 uses featured_theme_2. saveElements writes the package names as
 * one string joined by semicolons, together with the count and the list time.
 * isFeaturedThemeDelete later rewrites that string and drops packages that are now installed.
 * setupTheme records a separate time stamp in the same file.
 */
package com.evrotia.ggheart.data.theme;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;
import com.go.util.PackageUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 精品推荐主题：按主题类型保存服务器下发的列表（时间戳、个数、包名）
 */
public class FeaturedThemeManager {
	final Context context;

	public FeaturedThemeManager(Context context) {
		this.context = context;
	}

	private SharedPreferences prefs(Context ctx, int themeType) {
		return ctx.getSharedPreferences("featured_theme_" + themeType, Context.MODE_PRIVATE);
	}

	/** 记下这一类主题列表的时间戳 */
	public void setupTheme(int themeType, long timeStamp, Context ctx) {
		// commit writes synchronously; its boolean result is ignored here.
		prefs(ctx, themeType).edit().putLong("time_stamp", timeStamp).commit();
	}

	/** 保存列表中各主题的包名，以“;”分隔 */
	public boolean saveElements(ArrayList elements, String timeStamp, int count, int themeType) {
		StringBuilder packages = new StringBuilder();
		for (Object element : elements) {
			// Every element must be a ThemeInfoBean or the cast throws. For example, packages a
			// and b give "a;b;", with a trailing separator.
			packages.append(((ThemeInfoBean) element).getPackageName()).append(';');
		}
		return prefs(context, themeType).edit().putString("packages", packages.toString())
				.putInt("count", count).putString("list_time", timeStamp).commit();
	}

	/** 已安装的主题从推荐列表中去掉；有去掉的返回 true */
	public boolean isFeaturedThemeDelete(int themeType) {
		SharedPreferences prefs = prefs(context, themeType);
		StringBuilder left = new StringBuilder();
		boolean deleted = false;
		// Splitting "a;b;" yields a and b. A missing value gives "", which splits to a single
		// empty piece that the length checks skip.
		for (String pkg : Arrays.asList(prefs.getString("packages", "").split(";"))) {
			if (pkg.length() > 0 && PackageUtils.isPackageInstalled(context, pkg)) {
				deleted = true;
			} else if (pkg.length() > 0) {
				left.append(pkg).append(';');
			}
		}
		// Written even when nothing was removed. Installed packages are dropped for good, so a
		// later call does not report them again.
		prefs.edit().putString("packages", left.toString()).commit();
		return deleted;
	}
}

/*
 * Holds the theme package name, the intent category for launching a theme implicitly, and a code
 * file path under the external storage root.
 */
package com.evrotia.ggheart.launcher;

import android.content.Intent;

public final class ThemeConstants {
	/**
	 * <br>功能简述:主题包包名
	 */
	public static String themePackage = "com.sytadex.go.launcherex.theme";

	/**
	 * <br>功能简述:主题隐式启动的参数项
	 */
	public static String defaultCategory = Intent.CATEGORY_DEFAULT;


	public static final String evernoteCodePath = StoragePaths.sdcardRoot + "/Evernote/code.txt";
}

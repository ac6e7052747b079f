/*
 * Absolute paths on external storage for themes, the dock background, store icons, captures,
 * recommendation data and sharing, each built by appending a fixed relative path to the external
 * storage root.
 */
package com.evrotia.ggheart.launcher;

import android.os.Environment;

public final class StoragePaths {
	/**
	 * <br>功能简述:获得SDCARD根目录的绝对路径
	 */
	public static final String sdcardRoot = Environment.getExternalStorageDirectory().getPath();

	/**
	 * <br>功能简述:主题存放目录
	 */
	public static final String themeDir = sdcardRoot + "/GOLauncherKim/gotheme/";
	
	/**
	 * <br>功能简述: dock背景图地址
	 */
	public static final String dockBgPath = sdcardRoot + "/ma/dockbg.png";

	//GO商店图片路径
	public static final String storeIconDir = sdcardRoot + "/GoStore_Kim/icon/";

	//发送截屏路径
	public static final String captureDir = sdcardRoot + "/GOLauncherKim/capture/";
	
	/**
	 * <br>功能简述: 推荐中心icon图片路径
	 */
	public static final String recommendedIconDir = sdcardRoot + "/GoStore_Kim/recommendedApp/icon/";

	/**
	 * <br>功能简述: 推荐中心图片路径
	 */
	public static final String recommendedDir = sdcardRoot + "/GoStore_Kim/recommendedApp/";

	/**
	 * Resolves to the same string as recommendedDir.
	 */
	public static final String recommendedDirAlt = sdcardRoot + "/GoStore_Kim/recommendedApp/";

	/**
	 * Built from recommendedDir, so the file sits directly in the recommendedApp directory.
	 */
	public static final String clsExRecordPath = recommendedDir + "cla_ex_record.txt";
	
	/**
	 * Unlike the directory constants above, this one and yjwjDir have no trailing slash, so a
	 * separator must be added before a file name.
	 */
	public static final String yjzjDir = sdcardRoot + "/GoStore_Kim/recommendedApp/classification/yjzj";

	public static final String yjwjDir = sdcardRoot + "/GoStore_Kim/recommendedApp/classification/yjwj";

	public static final String gamePkgPath = sdcardRoot + "/GoStore_Kim/recommendedApp/gamepkg.txt";
	
	public static final String rejectGamePkgPath = sdcardRoot + "/GoStore_Kim/recommendedApp/rejectgamepkg.txt";
	
	public static final String operatorPath= sdcardRoot + "/GoStore_Kim/recommendedApp/operator.txt";
	
	public static final String appCenterCachePath = sdcardRoot + "/GoStore_Kim/appcenter/cache.xml";
	
	/**
	 * <br>功能简述:Sd卡上面的分享目录
	 */
	public static String shareDir = sdcardRoot + "/GOLauncherKim/share/";
}

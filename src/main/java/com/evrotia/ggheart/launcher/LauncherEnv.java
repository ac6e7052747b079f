package com.evrotia.ggheart.launcher;

/**
 * Where the launcher keeps its files on the SD card.
 */
public class LauncherEnv {
	/** The app centre's pictures of apps. */
	public static final String APP_IMAGE_DIR = StoragePaths.sdcardRoot + "/GoStore_Kim/appimage/";
}

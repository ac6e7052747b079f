package com.evrotia.ggheart.appgame.appcenter.util;

/**
 * File helpers of the app center.
 */
public class FileUtil {

	/** The file's text, or null when it is missing or unreadable. */
	public static String readFileToString(String path) {
		return AppCenterIo.readFile(path);
	}
}

package com.evrotia.ggheart.appgame.base.utils;

/**
 * Turns an image URL into the file name its cached copy is stored under.
 */
public class UrlUtil {

	public static String toFileName(String url) {
		if (url == null) {
			return null;
		}
		return url.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}

/*
 * Holds two static strings that are shared by all code using this class.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

public class MediaOpenSettings {
	public static String keyName;
	public static String keyValue;
}

package com.evrotia.ggheart.apps.gowidget.gostore.config;

/**
 * Page id constants plus two process-wide flags that start false and can be changed from anywhere.
 */
public class StoreConfig {
	public final static String[]	pageIds			= { "1001", "1002", "1003" };
	public final static String[]	extraPageIds	= { "1004" };
	public static boolean			flagA			= false;
	public static boolean			flagB			= false;
	/** Whether the store shows in landscape; its activities set it. */
	public static boolean			isLandscape		= false;
	/** Set when the store turns; nothing resets it. */
	public static boolean			orientationChanged	= false;
}

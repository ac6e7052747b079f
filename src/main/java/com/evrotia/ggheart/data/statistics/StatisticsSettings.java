package com.evrotia.ggheart.data.statistics;

/**
 * Process-wide mutable statics, so a change is seen by every reader at once.
 */
public class StatisticsSettings {

	public static boolean uploadEnabled = false;
	public static boolean logEnabled = false;
	public static int maxRetries = 4;
	public static int batchSize = 4;
	public static boolean wifiOnly = false;
	public static int level = 1;
	public static boolean testMode = false;

}

/*
 * Process-wide statistics switches and defaults, held as public static fields that any code can
 * reassign at runtime.
 */
package com.evrotia.ggheart.data.statistics;

public class StatisticsSettings {

	public static boolean uploadEnabled = false;
	public static boolean logEnabled = false;
	public static int defaultGridRows = 4;
	public static int defaultGridColumns = 4;
	public static boolean defaultAutoFitItems = false;
	public static int defaultStyle = 1;
	public static boolean testMode = false;

}

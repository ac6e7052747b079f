/*
 * Names of the monitorapps table and its columns, plus the create statement run by
 * StatisticsDatabaseHelper.onCreate: package name and source key are text, while action time and
 * source type are numeric.
 */
package com.evrotia.ggheart.data.statistics.tables;

public class MonitorAppsTable {
	public static String tableName = "monitorapps";
	public static String packageName = "pkgname"; 
	public static String actionTime = "actiontime";
	public static String srcType = "srctype";
	public static String srcKey = "srckey";
	
	public static String createSql = "create table " + tableName + "( "
		+ packageName + " text, "
		+ actionTime + " numeric, "
		+ srcType + " numeric, "
		+ srcKey + " text " + ")";
}

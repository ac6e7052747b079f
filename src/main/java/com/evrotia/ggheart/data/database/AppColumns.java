/*
 * Names the columns of the per-app table, one row for each package.
 */
package com.evrotia.ggheart.data.database;

import com.evrotia.ggheart.data.tables.DataTableNames;

/**
 * 启动计数表中每个应用一行的列
 */
public class AppColumns {
	/**
	 * The package column reuses the shared key column name from DataTableNames.
	 */
	public static final String PACKAGE_NAME = DataTableNames.KEY;
	public static final String APP_TYPE = "apptype";
	public static final String APP_FLAG = "appflag";
	public static final String VERSION_NAME = "versionname";
}

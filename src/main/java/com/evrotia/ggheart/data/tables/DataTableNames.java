/*
 * Names the appdata table of per-package launch counts and builds it.
 */
package com.evrotia.ggheart.data.tables;

/**
 * 按包名的启动计数表
 */
public class DataTableNames {
	public static final String TABLE_NAME = "appdata";
	public static final String KEY = "packagename";
	public static final String COUNT = "count";
	/** 高级设置表，见 ConfigTable */
	public static final String CONFIG = ConfigTable.TABLE_NAME;

	/**
	 * count defaults to 0, so a new package row starts uncounted. The apptype, appflag and
	 * versionname columns appear only in this statement.
	 */
	public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ KEY + " TEXT, " + COUNT + " INTEGER DEFAULT 0, apptype INTEGER, appflag INTEGER, "
			+ "versionname TEXT)";
}

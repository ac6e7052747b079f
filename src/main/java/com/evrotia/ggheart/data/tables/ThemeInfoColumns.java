/*
 * Column names and the create statement for the theme-info table, which holds a theme name, an
 * integer version and an apply flag that defaults to 0.
 */
package com.evrotia.ggheart.data.tables;

/**
 * 当前主题信息表（单行）
 */
public class ThemeInfoColumns {
	public static final String TABLE_NAME = "themeinfo";
	public static final String THEME_NAME = "themename";
	public static final String VERSION = "version";
	public static final String APPLY_THEME = "applytheme";

	/**
	 * IF NOT EXISTS lets this statement run again on a database that already has the table,
	 * without an error.
	 */
	public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ THEME_NAME + " TEXT, " + VERSION + " INTEGER, " + APPLY_THEME + " INTEGER DEFAULT 0)";
}

/*
 * Names the gowidget table and its columns and builds it; the table declares no key column.
 */
package com.evrotia.ggheart.data.tables;

/**
 * GO小部件登记表的列
 */
public class ItemColumns {
	public static final String TABLE_NAME = "gowidget";
	public static final String CONTAINER = "container";
	public static final String SCREEN = "screen";
	public static final String TITLE = "title";
	public static final String INTENT = "intent";
	public static final String ICON_URI = "iconuri";
	public static final String THEME_PACKAGE = "themepackage";
	public static final String CELL_X = "cellx";
	public static final String CELL_Y = "celly";
	/** The widget's id is kept in the container column, which writeToValues fills. */
	public static final String WIDGET_ID = CONTAINER;
	/**
	 * THEME is the themepackage column, and THEME_ID is the celly column, the same one CELL_Y
	 * names.
	 */
	public static final String THEME = THEME_PACKAGE;
	public static final String THEME_ID = CELL_Y;

	/**
	 * Screen and cell columns are INTEGER; the title, intent, icon uri and theme package are TEXT.
	 */
	public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ CONTAINER + " INTEGER, " + SCREEN + " INTEGER, " + TITLE
			+ " TEXT, " + INTENT + " TEXT, " + ICON_URI + " TEXT, " + THEME_PACKAGE + " TEXT, "
			+ CELL_X + " INTEGER, " + CELL_Y + " INTEGER)";
}

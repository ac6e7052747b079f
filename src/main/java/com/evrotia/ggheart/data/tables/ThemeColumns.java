/*
 * Names the themestyle table, which holds layout and look settings for each theme package, and
 * builds it.
 */
package com.evrotia.ggheart.data.tables;

/**
 * 每个主题的默认桌面风格表
 */
public class ThemeColumns {
	public static final String TABLE_NAME = "themestyle";
	/**
	 * THEME_PACKAGE is a second name for this column.
	 */
	public static final String PACKAGE_NAME = "themepackage";
	public static final String THEME_PACKAGE = PACKAGE_NAME;
	public static final String FOLDER_ID = "folderthemepackage";
	public static final String FOLDER_STYLE_ID = "folderstylepackage";
	public static final String GRID_ROW = "gridrow";
	public static final String GRID_COLUMN = "gridcolumn";
	public static final String STYLE = "style";
	/**
	 * The column text is backgroundpattem; code should use this constant instead of typing the
	 * name out.
	 */
	public static final String BACKGROUND_PATTERN = "backgroundpattem";
	public static final String TITLE_STYLE = "titlestyle";
	public static final String ICON_SIZE = "iconsize";
	public static final String PRESS_COLOR = "presscolor";
	public static final String FOCUS_COLOR = "focuscolor";
	public static final String FONT_SIZE = "fontsize";
	public static final String FONT_SIZE_TYPE = "fontsizetype";
	public static final String SHOW_TITLE = "showtitle";
	public static final String AUTO_STATUS_BAR = "autostatusbar";
	public static final String LARGE_ICON = "largeicon";
	public static final String CUSTOM_FLAG = "customflag";
	public static final String THEME_NAME = "themename";
	public static final String STYLE_NAME = "stylename";

	/**
	 * Sizes, colors and flags are INTEGER columns; only the package, folder, theme and style names
	 * are TEXT. ColumnMapper passes setting keys through unchanged, so a key must equal one of
	 * these column strings to reach this table.
	 */
	public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ PACKAGE_NAME + " TEXT, " + FOLDER_ID + " TEXT, " + FOLDER_STYLE_ID + " TEXT, "
			+ GRID_ROW + " INTEGER, " + GRID_COLUMN + " INTEGER, " + STYLE + " INTEGER, "
			+ BACKGROUND_PATTERN + " INTEGER, " + TITLE_STYLE + " INTEGER, " + ICON_SIZE
			+ " INTEGER, " + PRESS_COLOR + " INTEGER, " + FOCUS_COLOR + " INTEGER, " + FONT_SIZE
			+ " INTEGER, " + FONT_SIZE_TYPE + " INTEGER, " + SHOW_TITLE + " INTEGER, "
			+ AUTO_STATUS_BAR + " INTEGER, " + LARGE_ICON + " INTEGER, " + CUSTOM_FLAG
			+ " INTEGER, " + THEME_NAME + " TEXT, " + STYLE_NAME + " TEXT)";
}

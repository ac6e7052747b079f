/*
 * Names the shortcut table and its columns; ScreenPartColumns builds the creation statement for
 * this table.
 */
package com.evrotia.ggheart.data.tables;

/**
 * Dock栏快捷方式表的列（与 ScreenPartColumns 同一张表）
 */
public class ShortcutColumns {
	public static final String TABLE_NAME = "shortcut";
	/**
	 * TABLE is the name ShortCutInfo and ScreenFolderInfo compare against when reading and writing
	 * rows.
	 */
	public static final String TABLE = TABLE_NAME;
	public static final String INTENT = "intent";
	public static final String SECOND_INTENT = "secondintent";
	public static final String TITLE_TEXT = "titletext";
	public static final String ICON_TEXT = "icontext";
	public static final String FLAG_ONE = "flagone";
	public static final String FLAG_TWO = "flagtwo";
	public static final String SCREEN_ID = "screenid";
	public static final String THEME = "theme";
	public static final String ENABLED = "enabled";
}

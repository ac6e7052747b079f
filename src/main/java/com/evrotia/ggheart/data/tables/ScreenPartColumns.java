/*
 * Names the dock part columns and builds the shortcut table that ShortcutColumns also describes.
 */
package com.evrotia.ggheart.data.tables;

/**
 * Dock栏各行项的列，rowsid 为所在行
 */
public class ScreenPartColumns {
	/**
	 * The table name is taken from ShortcutColumns, so both classes address the same shortcut
	 * table.
	 */
	public static final String TABLE_NAME = ShortcutColumns.TABLE_NAME;
	/**
	 * partid is an autoincrementing key; ItemInfo stores its mRefId under a column of the same
	 * name in parttoscreen.
	 */
	public static final String ID = "partid";
	public static final String NAME = "partname";
	public static final String INDEX = "mindex";
	public static final String INTENT = ShortcutColumns.INTENT;
	public static final String REFERENCE_INTENT = "refintent";
	public static final String ROWS_ID = "rowsid";
	public static final String ITEM_TYPE = "itemtype";

	/**
	 * The statement also creates the user icon columns, usertitle and every ShortcutColumns
	 * column, with enabled defaulting to 1.
	 */
	public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + ROWS_ID + " INTEGER, " + NAME + " TEXT, "
			+ INDEX + " INTEGER, " + INTENT + " TEXT, " + REFERENCE_INTENT + " TEXT, " + ITEM_TYPE
			+ " INTEGER, usericontype INTEGER, usericonid INTEGER, usericonpackage TEXT, "
			+ "usericonpath TEXT, usertitle TEXT, " + ShortcutColumns.SECOND_INTENT + " TEXT, "
			+ ShortcutColumns.TITLE_TEXT + " TEXT, " + ShortcutColumns.ICON_TEXT + " TEXT, "
			+ ShortcutColumns.FLAG_ONE + " INTEGER, " + ShortcutColumns.FLAG_TWO + " INTEGER, "
			+ ShortcutColumns.SCREEN_ID + " INTEGER, " + ShortcutColumns.THEME + " TEXT, "
			+ ShortcutColumns.ENABLED + " INTEGER DEFAULT 1)";
}

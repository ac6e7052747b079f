/*
 * Names the folder table, one row per item in a folder, and builds it.
 */
package com.evrotia.ggheart.data.tables;

/**
 * 文件夹内容表的列，container 为文件夹ID
 */
public class FolderItemColumns {
	public static final String TABLE_NAME = "folder";
	/**
	 * id is an autoincrementing primary key, so each inserted item gets a new id.
	 */
	public static final String ID = "id";
	public static final String CONTAINER = "folderid";
	/**
	 * FOLDERID, LOCATION and ADDTIEM, like the lower-case id, type, title and intent, are second
	 * names for columns declared here. Both spellings reach the same column.
	 */
	public static final String FOLDERID = CONTAINER;
	public static final String INDEX = "mindex";
	public static final String LOCATION = INDEX;
	public static final String INTENT = "intent";
	public static final String TITLE = "title";
	public static final String TIME = "addtime";
	public static final String ADDTIEM = TIME;
	/**
	 * useintenturi and flag default to 0 when a row leaves them out.
	 */
	public static final String USE_INTENT_URI = "useintenturi";
	public static final String FLAG = "flag";
	public static final String ITEM_TYPE = "itemtype";
	/**
	 * The item icon is kept as a BLOB inside the row itself.
	 */
	public static final String ITEM_ICON = "itemicon";
	public static final String ICON_TYPE = "icontype";
	public static final String VIEWCATEGORY = "viewcategory";
	public static final String id = ID;
	public static final String type = ITEM_TYPE;
	public static final String title = TITLE;
	public static final String intent = INTENT;

	public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + CONTAINER + " INTEGER, " + INDEX
			+ " INTEGER, " + INTENT + " TEXT, " + TITLE + " TEXT, " + TIME + " INTEGER, "
			+ USE_INTENT_URI + " INTEGER DEFAULT 0, " + FLAG + " INTEGER DEFAULT 0, " + ITEM_TYPE
			+ " INTEGER, " + ITEM_ICON + " BLOB, " + ICON_TYPE + " INTEGER, " + VIEWCATEGORY
			+ " INTEGER)";
}

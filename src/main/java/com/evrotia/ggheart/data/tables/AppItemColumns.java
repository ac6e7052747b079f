/*
 * Names the application table of the app drawer and its columns, and builds its creation
 * statement.
 */
package com.evrotia.ggheart.data.tables;

/**
 * 功能表（程序抽屉）应用程序表的列
 */
public class AppItemColumns {
	public static final String TABLE_NAME = "application";
	public static final String INDEX = "mindex";
	public static final String INTENT = "intent";
	/** 所在文件夹ID，0 表示不在文件夹内；与 FolderItemColumns.CONTAINER 同列 */
	public static final String IN_SCREEN = "folderid";
	public static final String ICON_PATH = "iconpath";
	public static final String TITLE = "title";
	/**
	 * title and intent are second names for TITLE and INTENT; timeStamp, type and className name
	 * the addtime, itemtype and classname columns.
	 */
	public static final String timeStamp = "addtime";
	public static final String type = "itemtype";
	public static final String title = TITLE;
	public static final String intent = INTENT;
	public static final String className = "classname";

	/**
	 * Rows inserted without a folderid get 0.
	 */
	public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ INDEX + " INTEGER, " + INTENT + " TEXT, " + IN_SCREEN + " INTEGER DEFAULT 0, "
			+ ICON_PATH + " TEXT, " + TITLE + " TEXT, " + timeStamp + " INTEGER, " + type
			+ " INTEGER, " + className + " TEXT)";
}

/*
 * Names the blank table, which holds a screen id, an intent and an index per row, and builds its
 * creation statement.
 */
package com.evrotia.ggheart.data.tables;

/**
 * 空白占位项表的列
 */
public class BlankColumns {
	public static final String TABLE_NAME = "blank";
	public static final String SCREEN_ID = "screenid";
	public static final String INTENT = "intent";
	public static final String INDEX = "mindex";

	public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ SCREEN_ID + " INTEGER, " + INTENT + " TEXT, " + INDEX + " INTEGER)";
}

/*
 * Names the appmanagement table, which holds an intent and a position per row, and builds its
 * creation statement.
 */
package com.evrotia.ggheart.data.table;

/**
 * 应用管理列表表的列
 */
public class AppColumns {
	public static final String TABLE_NAME = "appmanagement";
	public static final String COLUMN_INTENT = "intent";
	public static final String COLUMN_POSITION = "position";

	/**
	 * IF NOT EXISTS makes a repeated run a no-op.
	 */
	public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ COLUMN_INTENT + " TEXT, " + COLUMN_POSITION + " INTEGER)";
}

/*
 * Names the mark table and builds it.
 */
package com.evrotia.ggheart.data.tables;

/**
 * 分栏记录表的列
 */
public class MarkColumns {
	public static final String TABLE_NAME = "mark";
	public static final String INTENT = "intent";
	public static final String ENABLED = "enabled";

	/**
	 * enabled defaults to 1 when a row leaves it out.
	 */
	public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ INTENT + " TEXT, " + ENABLED + " INTEGER DEFAULT 1)";
}

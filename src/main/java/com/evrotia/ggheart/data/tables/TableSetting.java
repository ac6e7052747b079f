/*
 * Names settingtable, with one integer and one boolean value column, and builds it.
 */
package com.evrotia.ggheart.data.tables;

/**
 * 单行杂项设置表 settingtable 的列
 */
public class TableSetting {
	public static final String TABLE_NAME = "settingtable";
	public static final String INT_VALUE = "intvalue";
	public static final String BOOLEAN_VALUE = "booleanvalue";

	/**
	 * The boolean value is stored in an INTEGER column.
	 */
	public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ INT_VALUE + " INTEGER, " + BOOLEAN_VALUE + " INTEGER)";
}

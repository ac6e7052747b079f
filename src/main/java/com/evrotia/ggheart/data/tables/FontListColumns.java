/*
 * Holds only the name of the fontlist table.
 */
package com.evrotia.ggheart.data.tables;

/**
 * 已扫描字体列表表
 */
public class FontListColumns {
	public static final String TABLE_NAME = "fontlist";
}

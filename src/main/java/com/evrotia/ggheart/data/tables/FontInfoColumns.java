/*
 * Holds only the name of the fontinfo table.
 */
package com.evrotia.ggheart.data.tables;

/**
 * 当前字体表（单行）
 */
public class FontInfoColumns {
	public static final String TABLE_NAME = "fontinfo";
}

/*
 * Returns the key unchanged as the column name.
 */
package com.evrotia.ggheart.data.table;

/**
 * 把主题风格的设置键映射为 ThemeColumns 表中的列名；键即列名
 */
public class ColumnMapper {
	public static String toColumnName(String key) {
		return key;
	}
}

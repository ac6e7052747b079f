/*
 * Holds only the name of the config table.
 */
package com.evrotia.ggheart.data.tables;

/**
 * 高级设置表
 */
public class ConfigTable {
	public static final String TABLE_NAME = "config";
}

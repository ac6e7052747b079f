/*
 * Names the themesetting table, which has a text column per setting slot next to a themename
 * column, and builds it.
 */
package com.evrotia.ggheart.data.tables;

/**
 * 每个主题的“第N部分由哪个包提供”设置表
 */
public class SettingKeys {
	public static final String TABLE_NAME = "themesetting";
	public static final String FOLDER_ID = "themename";
	public static final String THEME_FOLDER_ID = "setting0";
	public static final String HIDE_FOLDER_ID = "setting1";
	public static final String STYLE_FOLDER_ID = "setting2";
	public static final String ALPHA_FOLDER_ID = "setting3";
	/**
	 * SETTING_KEY_0 to SETTING_KEY_3 name the same columns as the four constants above; setting4
	 * has only the numbered name.
	 */
	public static final String SETTING_KEY_0 = THEME_FOLDER_ID;
	public static final String SETTING_KEY_1 = HIDE_FOLDER_ID;
	public static final String SETTING_KEY_2 = STYLE_FOLDER_ID;
	public static final String SETTING_KEY_3 = ALPHA_FOLDER_ID;
	public static final String SETTING_KEY_4 = "setting4";

	/**
	 * No unique constraint is declared, so the schema alone does not keep two rows from sharing
	 * one themename.
	 */
	public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ FOLDER_ID + " TEXT, " + SETTING_KEY_0 + " TEXT, " + SETTING_KEY_1 + " TEXT, "
			+ SETTING_KEY_2 + " TEXT, " + SETTING_KEY_3 + " TEXT, " + SETTING_KEY_4 + " TEXT)";
}

/*
 * Names the launcherStats table and its columns and builds the statement that creates it.
 */
package com.evrotia.ggheart.data.statistics.tables;

public class LauncherStatsTable {
	/**
	 * tableName and entry are not final, but TABLE_NAME and createSql copy their values when the
	 * class loads. Changing either later does not change the table that gets created.
	 */
	public static String tableName = "launcherStats";
	public static final String TABLE_NAME = tableName;
	public static final String FIRST_TYPE = "firsttype";
	public static final String SECOND_TYPE = "secondtype";
	public static final String LABEL = "label";
	public static final String PRICE = "price";
	public static final String SHOW_COUNT = "showcount";
	public static final String INSTALL_COUNT = "installcount";
	public static final String CLICK_COUNT = "clickcount";
	public static final String ACTION_COUNT = "actioncount";
	public static final String INSTALL_FLAG_COUNT = "installflagcount";
	public static final String ACTION_FLAG_COUNT = "actionflagcount";
	public static final String CLASS_NAME = "classname";
	public static final String COMMAND = "command";

	public static String entry = "entry";

	/**
	 * The statement has no IF NOT EXISTS, so it must run only when the table does not exist yet;
	 * SQLite rejects it on an existing table.
	 */
	public static String createSql = "create table "
		+ TABLE_NAME + "("
		+ FIRST_TYPE + " text, "
		+ SECOND_TYPE + " text, "
		+ LABEL + " text, "
		+ PRICE + " numeric, "
		+ SHOW_COUNT + " numeric, "
		+ INSTALL_COUNT + " numeric, "
		+ CLICK_COUNT + " numeric, "
		+ ACTION_COUNT + " numeric, "
		+ INSTALL_FLAG_COUNT + " numeric, "
		+ ACTION_FLAG_COUNT + " numeric, "
		+ CLASS_NAME + " text, "
		+ COMMAND + " text, "
		+ entry + " text " + ")";
}

/*
 * Names of the guiTheme table and its columns, plus the create statement that
 * StatisticsDatabaseHelper.onCreate runs; every column is numeric except package, which is text.
 */
package com.evrotia.ggheart.data.statistics.tables;

public class GuiThemeTable {
	public static String tableName = "guiTheme";
	public static String themeType  = "themetype";
	public static String packageName = "package";
	//所在主题列表中的位置
	public static String position = "position";
	//点击数
	public static String clickCount = "clickcount";
	
	public static String installCount = "installcount";
	
	public static String entry = "entry";
	
	public static String createSql = 	"create table "
		+ tableName + "("
		+ themeType + " numeric, "
		+ packageName + " text, "
		+ position + " numeric, "
		+ clickCount + " numeric, "
		+ installCount + " numeric, "
		+ entry + " numeric " + ")";
}

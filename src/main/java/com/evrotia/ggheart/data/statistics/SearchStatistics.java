/*
 * Each click updates or creates the row for a theme package, and saveRecord raises that row's
 * install count when called back with the package name. The singleton keeps the first context it
 * is given. recordClick opens the statistics database with its own context argument, while
 * saveRecord uses the stored one.
 */
package com.evrotia.ggheart.data.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.evrotia.ggheart.data.statistics.tables.GuiThemeTable;

/**
 * 主题列表里在线主题的点击与安装统计（launchers.db 的 guiTheme 表，每个主题包一行）。
 * 点击时登记到 StatisticsRecorder2，30分钟内装上则由其 flush 回调 saveRecord 计一次安装。
 */
public class SearchStatistics implements StatisticsListener {
	private static SearchStatistics sInstance;

	private final Context mContext;

	private SearchStatistics(Context context) {
		mContext = context;
	}

	public static synchronized SearchStatistics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SearchStatistics(context);
		}
		return sInstance;
	}

	/**
	 * The package name is escaped as an SQL string; a null name becomes the text 'null' through
	 * String.valueOf.
	 */
	private static String where(String packageName) {
		return GuiThemeTable.packageName + " = "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(packageName));
	}

	/**
	 * 点击数加 count，记下在列表中的位置和主题类型
	 */
	public void recordClick(Context context, String packageName, int position, int count,
			int themeType) {
		StatisticsDataManager database = StatisticsDataManager.getInstance(context);
		// For an existing row, the click count grows and the position is overwritten. For example,
		// 3 clicks plus count 1 at position 5 leaves 4 clicks and position 5. The theme type is
		// set only when the row is first inserted.
		if (database.exists(GuiThemeTable.tableName, where(packageName), null)) {
			database.execSql("update " + GuiThemeTable.tableName + " set "
					+ GuiThemeTable.clickCount + " = " + GuiThemeTable.clickCount + " + " + count
					+ ", " + GuiThemeTable.position + " = " + position + " where "
					+ where(packageName));
		} else {
			ContentValues values = new ContentValues();
			values.put(GuiThemeTable.themeType, themeType);
			values.put(GuiThemeTable.packageName, packageName);
			values.put(GuiThemeTable.position, position);
			values.put(GuiThemeTable.clickCount, count);
			// New rows start with no installs; only saveRecord adds them.
			values.put(GuiThemeTable.installCount, 0);
			database.insert(GuiThemeTable.tableName, values);
		}
		StatisticsRecorder2.getInstance(context).upsertRecord(packageName, 2,
				String.valueOf(themeType));
	}

	/**
	 * 点击后不久装上了该主题：安装数加一
	 */
	@Override
	public void saveRecord(String name, String data) {
		// If no row exists for the name, the update changes nothing.
		StatisticsDataManager.getInstance(mContext).execSql("update " + GuiThemeTable.tableName
				+ " set " + GuiThemeTable.installCount + " = " + GuiThemeTable.installCount
				+ " + 1 where " + where(name));
	}
}

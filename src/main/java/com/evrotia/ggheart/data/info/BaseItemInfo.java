/*
 * Holds the fields shared by a stored item (container, screen, cell position, title, intent, icon
 * URI and theme package), copies them into ContentValues for writing and reads them back from a
 * Cursor row. writeToValues and readFromCursor use the same eight columns. Neither writes nor
 * reads itemType, so the caller must set it.
 */
package com.evrotia.ggheart.data.info;

import android.content.ContentValues;
import android.database.Cursor;

import com.evrotia.ggheart.data.tables.ItemColumns;
import com.evrotia.ggheart.data.theme.ThemeManager;

/**
 * 单个item的基本信息类,此类定义 itemType(类型),container(包含容器)
 */
public class BaseItemInfo {
	public int itemType;
	public int container;
	public int cellX;
	public int cellY;
	public String themePackage;
	
	public int screen;
	public String title;
	public String intent;
	public String iconUri;

	/**
	 * Starts with container -100, screen -1, cellX 0, cellY -1 and the default theme package.
	 * These values stay until they are assigned or read from a row.
	 */
	public BaseItemInfo() {
		itemType = 0;
		container = -100;
		screen = -1;
		cellX = 0;
		themePackage = ThemeManager.DEFAULT_THEME_PACKAGE;
		cellY = -1;
	}
	
	public void writeToValues(ContentValues values, String tableName) {
		if(values != null) {
			values.put(ItemColumns.CONTAINER, container);
			values.put(ItemColumns.SCREEN, screen);
			values.put(ItemColumns.TITLE, title);
			values.put(ItemColumns.INTENT, intent);
			values.put(ItemColumns.ICON_URI, iconUri);
			values.put(ItemColumns.THEME_PACKAGE, themePackage);
			values.put(ItemColumns.CELL_Y, cellY);
			values.put(ItemColumns.CELL_X, cellX);
		}
	}

	public void readFromCursor(Cursor cursor, String tableName) {
		// Only rows of ItemColumns.TABLE_NAME are read, and any other name leaves every field as
		// it was. The cursor must already be positioned on a row.
		if (ItemColumns.TABLE_NAME.equals(tableName)) {
			container = cursor.getInt(cursor.getColumnIndex(ItemColumns.CONTAINER));
			screen = cursor.getInt(cursor.getColumnIndex(ItemColumns.SCREEN));
			title = cursor.getString(cursor.getColumnIndex(ItemColumns.TITLE));
			intent = cursor.getString(cursor.getColumnIndex(ItemColumns.INTENT));
			iconUri = cursor.getString(cursor.getColumnIndex(ItemColumns.ICON_URI));
			themePackage = cursor.getString(cursor
					.getColumnIndex(ItemColumns.THEME_PACKAGE));
			cellY = cursor.getInt(cursor.getColumnIndex(ItemColumns.CELL_Y));
			cellX = cursor.getInt(cursor.getColumnIndex(ItemColumns.CELL_X));
		}
	}
}

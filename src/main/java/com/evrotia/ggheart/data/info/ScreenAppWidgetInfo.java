/*
 * Adds the system widget id to a desktop item and stores it in the widgetid column beside the base
 * parttoscreen columns.
 */
package com.evrotia.ggheart.data.info;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 桌面上的小部件项，widgetid 为系统分配的小部件ID
 */
public class ScreenAppWidgetInfo extends ItemInfo {
	public int mAppWidgetId;

	public ScreenAppWidgetInfo(int appWidgetId) {
		// Type 3 is the widget entry in ItemInfo's type list.
		mItemType = 3;
		mAppWidgetId = appWidgetId;
	}

	@Override
	public void writeObject(ContentValues values, String table) {
		super.writeObject(values, table);
		if (TABLE_NAME.equals(table)) {
			values.put("widgetid", mAppWidgetId);
		}
	}

	@Override
	public void readObject(Cursor cursor, String table) {
		super.readObject(cursor, table);
		if (TABLE_NAME.equals(table)) {
			mAppWidgetId = cursor.getInt(cursor.getColumnIndex("widgetid"));
		}
	}
}

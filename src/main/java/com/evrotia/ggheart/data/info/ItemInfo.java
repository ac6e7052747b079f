/*
 * Holds where a desktop item sits (its screen, cell and span) and its item type, and copies these
 * to and from a row of the parttoscreen table. writeObject and readObject act only when given that
 * table name and do nothing for any other. Subclasses therefore call super first and then add
 * their own columns under the same check.
 */
package com.evrotia.ggheart.data.info;

import android.content.ContentValues;
import android.database.Cursor;

import com.evrotia.ggheart.data.BroadcastDataBase;

/**
 * 桌面项的基类：所在屏幕、格子位置、跨度和类型。读写 parttoscreen 表的一行。
 * 类型：1 应用，2 快捷方式，3 小部件，4 文件夹，5 实时文件夹，6 收藏
 */
public class ItemInfo extends BroadcastDataBase {
	public static final String TABLE_NAME = "parttoscreen";

	/**
	 * Stays -1 until a row is read; the cell, screen and reference fields use the same unset
	 * value, while each span starts at one cell.
	 */
	public long mInScreenId = -1;
	public int mItemType;
	public int mScreenIndex = -1;
	public int mCellX = -1;
	public int mCellY = -1;
	public int mSpanX = 1;
	public int mSpanY = 1;
	public long mRefId = -1;

	/**
	 * mScreenIndex is not among the columns written here or read back in readObject.
	 */
	public void writeObject(ContentValues values, String table) {
		if (TABLE_NAME.equals(table)) {
			values.put("itemInScreenId", mInScreenId);
			values.put("partid", mRefId);
			values.put("screenx", mCellX);
			values.put("screeny", mCellY);
			values.put("spanx", mSpanX);
			values.put("spany", mSpanY);
			values.put("itemtype", mItemType);
		}
	}

	public void readObject(Cursor cursor, String table) {
		if (TABLE_NAME.equals(table)) {
			mInScreenId = cursor.getLong(cursor.getColumnIndex("itemInScreenId"));
			mRefId = cursor.getLong(cursor.getColumnIndex("partid"));
			mCellX = cursor.getInt(cursor.getColumnIndex("screenx"));
			mCellY = cursor.getInt(cursor.getColumnIndex("screeny"));
			mSpanX = cursor.getInt(cursor.getColumnIndex("spanx"));
			mSpanY = cursor.getInt(cursor.getColumnIndex("spany"));
			mItemType = cursor.getInt(cursor.getColumnIndex("itemtype"));
		}
	}

	/**
	 * 项被删除时调用，断开所有观察者
	 */
	public void selfDestruct() {
		clearAllObserver();
	}
}

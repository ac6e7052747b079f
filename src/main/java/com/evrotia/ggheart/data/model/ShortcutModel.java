/*
 * Stores a list of intents in the ignoreapp table, one row per intent, with each intent saved as
 * text by CommonUtils. getAllShortcuts reads every row back, addShortcut inserts one row and
 * removeShortcut deletes rows by matching text. Each item returned carries id 1.
 */
package com.evrotia.ggheart.data.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.evrotia.ggheart.data.info.IntentItemInfo;
import com.go.util.CommonUtils;

import java.util.ArrayList;

/**
 * 任务管理器忽略列表的存储（ignoreapp 表，每个程序一行）
 */
public class ShortcutModel extends BaseModel {
	public static final String TABLE_NAME = "ignoreapp";

	public ShortcutModel(Context context) {
		super(context);
	}

	public ArrayList<IntentItemInfo> getAllShortcuts() {
		ArrayList<IntentItemInfo> list = new ArrayList<IntentItemInfo>();
		Cursor cursor = mDatabase.queryTable(TABLE_NAME);
		// A null cursor yields an empty list. The finally block closes the cursor even if reading
		// a row throws.
		if (cursor != null) {
			try {
				int intentIndex = cursor.getColumnIndex("intent");
				while (cursor.moveToNext()) {
					IntentItemInfo info = new IntentItemInfo();
					info.setIntent(CommonUtils.stringToIntent(cursor.getString(intentIndex)));
					// Item id 1 marks a stored entry as ignored (IgnoredAppManager.isIgnored).
					info.setItemId(1);
					list.add(info);
				}
			} finally {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 保存失败返回 null
	 */
	public IntentItemInfo addShortcut(Intent intent) {
		ContentValues values = new ContentValues();
		values.put("intent", CommonUtils.intentToString(intent));
		// No check for an existing row is made, so adding the same intent twice stores two rows.
		if (!mDatabase.insertSafely(TABLE_NAME, values)) {
			return null;
		}
		IntentItemInfo info = new IntentItemInfo();
		info.setIntent(intent);
		info.setItemId(1);
		return info;
	}

	public void removeShortcut(Intent intent) {
		// The text is escaped with sqlEscapeString. The where clause matches every row whose
		// intent text equals it, so duplicate rows are removed together.
		mDatabase.deleteSafely(TABLE_NAME, "intent = "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(CommonUtils.intentToString(intent))));
	}
}

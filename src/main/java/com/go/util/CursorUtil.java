package com.go.util;

import android.database.Cursor;

/**
 * Reads a cursor's column by its name; a column that the cursor lacks reads as 0 or null.
 */
public class CursorUtil {
	public static int getInt(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index >= 0 ? cursor.getInt(index) : 0;
	}

	public static long getLong(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index >= 0 ? cursor.getLong(index) : 0;
	}

	public static String getString(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index >= 0 ? cursor.getString(index) : null;
	}
}

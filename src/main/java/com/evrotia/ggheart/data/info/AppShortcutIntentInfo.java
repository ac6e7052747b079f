/*
 * Holds two intents, a title text, an icon text and two integer flags for a folder-style shortcut,
 * and copies them to and from one database row. writeValues fills a ContentValues and readValues
 * loads from a Cursor. Both act only when the table name equals ShortcutColumns.TABLE; for any
 * other table they leave their argument and the fields untouched.
 */
package com.evrotia.ggheart.data.info;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.go.util.CommonUtils;
import com.evrotia.ggheart.data.tables.ShortcutColumns;

/**
 * 用户文件夹风格的app图标信息
 */
public class AppShortcutIntentInfo {
	public Intent intent;
	public Intent secondIntent;	
	public String titleText;
	public String iconText;
	
	public int flagOne; 
	public int flagTwo; 
	
	public void writeValues (ContentValues value, String tableName) {
		if (tableName.equals(ShortcutColumns.TABLE)) {
			// Each intent is stored as its URI string built with flags 0, and a null intent stores
			// a null column value.
			String iconIntentString = intent == null? null : intent.toUri(0);
			String iconIntentString2 = secondIntent == null ? null : secondIntent.toUri(0);
			value.put(ShortcutColumns.INTENT, iconIntentString);
			value.put(ShortcutColumns.SECOND_INTENT, iconIntentString2);
			value.put(ShortcutColumns.TITLE_TEXT, titleText);
			value.put(ShortcutColumns.ICON_TEXT, iconText);
			value.put(ShortcutColumns.FLAG_ONE, flagOne);
			value.put(ShortcutColumns.FLAG_TWO, flagTwo);
		}
	}
	
	public void readValues (Cursor cursor, String tableName) {
		if (tableName.equals(ShortcutColumns.TABLE)) {
			// The cursor must already be positioned on the row to read, because this method never
			// moves it.
			int intentIndex = cursor.getColumnIndex(ShortcutColumns.INTENT);
			int intentIndex2 = cursor.getColumnIndex(ShortcutColumns.SECOND_INTENT);
			int titleTextIndex = cursor.getColumnIndex(ShortcutColumns.TITLE_TEXT);
			int iconTextIndex = cursor.getColumnIndex(ShortcutColumns.ICON_TEXT);
			int flagOneIndex = cursor.getColumnIndex(ShortcutColumns.FLAG_ONE);
			int flagTwoIndex = cursor.getColumnIndex(ShortcutColumns.FLAG_TWO);
			
			// CommonUtils.stringToIntent turns the URI strings that writeValues stored back into
			// Intent objects.
			intent = CommonUtils.stringToIntent(cursor.getString(intentIndex));
			secondIntent = CommonUtils.stringToIntent(cursor.getString(intentIndex2));
			titleText = cursor.getString(titleTextIndex);
			iconText = cursor.getString(iconTextIndex);
			flagOne = cursor.getInt(flagOneIndex);
			flagTwo = cursor.getInt(flagTwoIndex);
		}
	}
}

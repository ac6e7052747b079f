/*
 * Maps the advanced settings flags to and from one row of the config table, storing each boolean
 * as an int column.
 */
package com.evrotia.ggheart.data.info;

import android.content.ContentValues;
import android.database.Cursor;

import com.go.util.CommonUtils;

/**
 * 高级设置（config 表的一行）
 */
public class AdvancedSettingsInfo {
	public boolean highQuality = true; // 高质量绘图
	public boolean transparentStatusbar = false; // 透明通知栏
	public boolean permanentMemory = false; // 常驻内存
	public boolean preventForceClose = false; // 防止强制关闭
	public boolean keepForeground = false; // 前台运行

	public void writeToValues(ContentValues values) {
		// A null values object is ignored, and nothing is written.
		if (values != null) {
			// CommonUtils.booleanToInt turns each flag into the int stored in its column.
			values.put("highquality", CommonUtils.booleanToInt(highQuality));
			values.put("transparentstatusbar", CommonUtils.booleanToInt(transparentStatusbar));
			values.put("permanentmemory", CommonUtils.booleanToInt(permanentMemory));
			values.put("preventforceclose", CommonUtils.booleanToInt(preventForceClose));
			values.put("keepforeground", CommonUtils.booleanToInt(keepForeground));
		}
	}

	/**
	 * 只读第一行，空游标返回 false
	 */
	public boolean readFromCursor(Cursor cursor) {
		// moveToFirst moves the caller's cursor. Only the first row is read, and the fields keep
		// their old values when false is returned.
		if (cursor == null || !cursor.moveToFirst()) {
			return false;
		}
		// Only the stored value 1 reads as true. So 0, 2 or any other number reads as false.
		highQuality = cursor.getInt(cursor.getColumnIndex("highquality")) == 1;
		transparentStatusbar = cursor.getInt(cursor.getColumnIndex("transparentstatusbar")) == 1;
		permanentMemory = cursor.getInt(cursor.getColumnIndex("permanentmemory")) == 1;
		preventForceClose = cursor.getInt(cursor.getColumnIndex("preventforceclose")) == 1;
		keepForeground = cursor.getInt(cursor.getColumnIndex("keepforeground")) == 1;
		return true;
	}
}

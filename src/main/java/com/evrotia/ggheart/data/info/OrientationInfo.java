/*
 * Stores a single orientation int in one column, default 0.
 */
package com.evrotia.ggheart.data.info;

import android.content.ContentValues;
import android.database.Cursor;

public class OrientationInfo {
	public int orientation;
	
	public OrientationInfo() {
		orientation = 0;
	}
	
	public void writeToValues(ContentValues values) {
		if(values != null) {
			values.put("orientation", orientation);
		}
	}
	
	/**
	 * Moves to the first row. It returns false for a null cursor, an empty cursor or a missing
	 * column, and in each case orientation is left unchanged.
	 */
	public boolean readFromCursor(Cursor cursor) {
		boolean bRst = false;
		if(null != cursor) {
			bRst = cursor.moveToFirst();
			if(bRst) {
				int index = cursor.getColumnIndex("orientation");
				if(-1 == index) {
					return false;
				}
				orientation = cursor.getInt(index);
			}
		}
		return bRst;
	}
}

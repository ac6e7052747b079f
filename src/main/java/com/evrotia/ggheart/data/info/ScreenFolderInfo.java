/*
 * Gives desktop folders a title that is saved as usertitle in parttoscreen rows and taken from the
 * feature title when a row is read.
 */
package com.evrotia.ggheart.data.info;

import android.content.ContentValues;
import android.database.Cursor;

import com.evrotia.ggheart.data.tables.ShortcutColumns;

/**
 * 桌面上的文件夹项（用户文件夹和实时文件夹的基类），标题存在 usertitle 列
 */
public class ScreenFolderInfo extends FeatureItemInfo {
	public String mTitle;
	public boolean mOpened;

	public ScreenFolderInfo() {
		mSpanX = 1;
		mSpanY = 1;
	}

	@Override
	public void writeObject(ContentValues values, String table) {
		super.writeObject(values, table);
		// A null title leaves usertitle out of the values entirely.
		if (TABLE_NAME.equals(table) && mTitle != null) {
			values.put("usertitle", mTitle);
		}
	}

	@Override
	public void readObject(Cursor cursor, String table) {
		super.readObject(cursor, table);
		// the desktop's and the dock's folders keep their name in usertitle
		if (TABLE_NAME.equals(table) || ShortcutColumns.TABLE.equals(table)) {
			// The title is filled when reading from either the parttoscreen or the shortcut table,
			// while writeObject stores it only for parttoscreen.
			mTitle = mFeatureTitle;
		}
	}
}

/*
 * Adds the launch intent and content uri of a live folder to the folder's stored columns, turning
 * the intent into text through CommonUtils and back.
 */
package com.evrotia.ggheart.data.info;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.go.util.CommonUtils;

/**
 * 桌面上的实时文件夹：打开它的 Intent 和内容的 Uri
 */
public class ScreenLiveFolderInfo extends ScreenFolderInfo {
	public Intent mBaseIntent;
	public Uri mUri;
	/**
	 * mDisplayMode is not written or read by these methods.
	 */
	public int mDisplayMode;

	public ScreenLiveFolderInfo() {
		// Type 5 is the live folder entry in ItemInfo's type list.
		mItemType = 5;
	}

	@Override
	public void writeObject(ContentValues values, String table) {
		super.writeObject(values, table);
		if (TABLE_NAME.equals(table)) {
			values.put("intent", CommonUtils.intentToString(mBaseIntent));
			// A null uri is stored as SQL NULL, and readObject turns that back into null, so a
			// missing uri survives a round trip.
			values.put("uri", mUri != null ? mUri.toString() : null);
		}
	}

	@Override
	public void readObject(Cursor cursor, String table) {
		super.readObject(cursor, table);
		if (TABLE_NAME.equals(table)) {
			mBaseIntent = CommonUtils.stringToIntent(cursor.getString(cursor.getColumnIndex("intent")));
			String uri = cursor.getString(cursor.getColumnIndex("uri"));
			mUri = uri != null ? Uri.parse(uri) : null;
		}
	}
}

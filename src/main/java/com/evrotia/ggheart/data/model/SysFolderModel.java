/*
 * Stores system folder entries in the sysfolder table. Each entry is identified by the string
 * forms of its Intent and Uri and carries a display mode, name, icon blob and reference count.
 * addSysFolder starts the count at 1. The update and delete calls find rows by matching both key
 * strings through columnClause, and getSysFolders rebuilds SysFolderItemInfo objects from the rows
 * of the table query.
 */
package com.evrotia.ggheart.data.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.go.util.CommonUtils;
import com.evrotia.ggheart.data.info.SysFolderItemInfo;

import java.util.ArrayList;

public class SysFolderModel extends BaseModel {

	public SysFolderModel(Context context) {
		super(context);
	}

	/**
	 * The icon goes in as a blob through CommonUtils.putDrawable and is decoded back with
	 * bytesToDrawable in getSysFolders.
	 */
	public void addSysFolder(Intent intent, Uri uri, int showMode, String title, BitmapDrawable icon) {
		ContentValues values = new ContentValues();
		values.put("intent", CommonUtils.intentToString(intent));
		values.put("uri", CommonUtils.uriToString(uri));
		values.put("displaymode", showMode);
		values.put("name", title);
		CommonUtils.putDrawable(values, "icon", icon);
		values.put("refcount", 1);
		mDatabase.insertSafely("sysfolder", values);
	}

	/**
	 * A row matches only when both its intent and uri strings equal the given ones. A null intent
	 * or uri string matches a SQL NULL there.
	 */
	public void updateSysFolderRefCount(Intent intent, Uri uri, int refCount) {
		ContentValues values = new ContentValues();
		values.put("refcount", refCount);
		// Quote the values so that quotes inside them cannot break the clause
		String whereClause = columnClause("intent", CommonUtils.intentToString(intent))
				+ " and " + columnClause("uri", CommonUtils.uriToString(uri));
		mDatabase.updateSafely("sysfolder", values, whereClause);
	}

	public void deleteSysFolder(Intent intent, Uri uri) {
		String whereClause = columnClause("intent", CommonUtils.intentToString(intent))
				+ " and " + columnClause("uri", CommonUtils.uriToString(uri));
		mDatabase.deleteSafely("sysfolder", whereClause);
	}

	public ArrayList getSysFolders() {
		ArrayList sysFolders = new ArrayList();
		Cursor cursor = null;
		cursor = mDatabase.queryTable("sysfolder");
		if (cursor != null) {
			// Column indexes are looked up once before the loop and reused for every row.
			int intentIndex = cursor.getColumnIndex("intent");
			int uriIndex = cursor.getColumnIndex("uri");
			int showmodeIndex = cursor.getColumnIndex("displaymode");
			int nameIndex = cursor.getColumnIndex("name");
			int iconIndex = cursor.getColumnIndex("icon");
			int refCountIndex = cursor.getColumnIndex("refcount");
			// An empty table fails moveToFirst, so the list comes back empty; a null cursor also
			// leaves it empty.
			if (cursor.moveToFirst()) {
				do {
					Intent intent = CommonUtils.stringToIntent(cursor.getString(intentIndex));
					Uri uri = CommonUtils.stringToUri(cursor.getString(uriIndex));
					int showmode = cursor.getInt(showmodeIndex);
					String title = cursor.getString(nameIndex);
					byte[] icon = cursor.getBlob(iconIndex);
					BitmapDrawable iconDr = CommonUtils.bytesToDrawable(mContext, icon);
					int refCount = cursor.getInt(refCountIndex);
					SysFolderItemInfo item = new SysFolderItemInfo();
					item.mIntent = intent;
					item.mUri = uri;
					item.mDisplayMode = showmode;
					item.mTitle = title;
					item.mIcon = iconDr;
					item.mRefCount = refCount;
					sysFolders.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return sysFolders;
	}

	/**
	 * Builds one where condition. A null value gives, for example, "uri is null", because "= NULL"
	 * never matches in SQL. Otherwise sqlEscapeString quotes the value, so O'Brien becomes
	 * 'O''Brien'.
	 */
	private static String columnClause(String column, String value) {
		if (value == null) {
			return column + " is null";
		}
		return column + " = " + DatabaseUtils.sqlEscapeString(value);
	}
}

/*
 * Stores system shortcut entries in the sysshortcut table, identified by the intent string alone.
 * Entries are added with a reference count of 1, updated or deleted by matching the quoted intent
 * string, and read back as SysShortCutItemInfo objects with their icon blobs decoded into
 * drawables.
 */
package com.evrotia.ggheart.data.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.BitmapDrawable;

import com.go.util.CommonUtils;
import com.evrotia.ggheart.data.info.SysShortCutItemInfo;

import java.util.ArrayList;

public class SysShortcutModel extends BaseModel {

	public SysShortcutModel(Context context) {
		super(context);
	}
	
	public void addSysShortcut(Intent intent, String title, BitmapDrawable icon) {
		ContentValues values = new ContentValues();
        values.put("intent", CommonUtils.intentToString(intent));
        values.put("name", title);
        CommonUtils.putDrawable(values, "icon", icon);
        // New entries start with a reference count of 1; updateSysShortcutRefCount later sets the
        // count to whatever value it is given.
        values.put("refcount", 1);
        mDatabase.insertSafely("sysshortcut", values);
	}
	
	public void updateSysShortcutRefCount(Intent intent, int refCount) {
		ContentValues values = new ContentValues();
		values.put("refcount", refCount);
        // Quote the value so that quotes inside it cannot break the clause
        String whereClause = "intent = " + DatabaseUtils.sqlEscapeString(String.valueOf(CommonUtils.intentToString(intent)));
        mDatabase.updateSafely("sysshortcut", values, whereClause);
	}
	
	public void deleteSysShortcut(Intent intent) {
		String whereClause = "intent = " + DatabaseUtils.sqlEscapeString(String.valueOf(CommonUtils.intentToString(intent)));
        mDatabase.deleteSafely("sysshortcut", whereClause);
	}
	
	public ArrayList getSysShortcuts() {
		ArrayList sysShortcuts = new ArrayList();
		Cursor cursor = null;
        cursor =  mDatabase.queryTable("sysshortcut");
        if (cursor != null) {
            int intentIndex = cursor.getColumnIndex("intent");
            int nameIndex = cursor.getColumnIndex("name");
            int iconIndex = cursor.getColumnIndex("icon");
            int refCountIndex = cursor.getColumnIndex("refcount");
            // An empty table or a null cursor leaves the returned list empty. The column indexes
            // are found once before the loop.
            if (cursor.moveToFirst()) {
                do {
                	Intent intent = CommonUtils.stringToIntent(cursor.getString(intentIndex));
                	String title = cursor.getString(nameIndex);
                	byte[] icon = cursor.getBlob(iconIndex);
                	BitmapDrawable iconDr = CommonUtils.bytesToDrawable(mContext, icon);
                	int refCount = cursor.getInt(refCountIndex);
                	SysShortCutItemInfo item = new SysShortCutItemInfo();
                	item.mIntent = intent;
                	item.mTitle = title;
                	item.mIcon = iconDr;
                	item.mRefCount = refCount;
                	sysShortcuts.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
		return sysShortcuts;
	}
}

/*
 * Stores app launch intents in the AppColumns table as serialized strings with a position, and
 * reads them back as AppLaunchInfo objects. insertApp and deleteApp both serialize with
 * CommonUtils.intentToString, so a delete only matches rows whose stored string equals the one the
 * same intent produces.
 */
package com.evrotia.ggheart.apps.appmanagement.loader;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.go.util.CommonUtils;
import com.evrotia.ggheart.apps.appmanagement.bean.AppLaunchInfo;
import com.evrotia.ggheart.data.table.AppColumns;
import com.evrotia.ggheart.data.model.BaseModel;

import java.util.ArrayList;

/**
 * App管理数据库
 *
 */
public class AppsDatabase extends BaseModel {
	public AppsDatabase(Context context) {
		super(context);
	}
	
    public ArrayList queryApps() {
        Cursor cursor = mDataProvider.query(AppColumns.TABLE_NAME);
        ArrayList list = new ArrayList();
        // A null cursor and a cursor with no rows both give an empty list. The cursor is closed in
        // finally even if a conversion throws.
        if (null != cursor) {
			try {
				if (cursor.moveToFirst()) {
		            int intentIndex = cursor.getColumnIndex(AppColumns.COLUMN_INTENT);
		            int positionIndex = cursor.getColumnIndex(AppColumns.COLUMN_POSITION);
					do {
						AppLaunchInfo info = new AppLaunchInfo();
						 info.setIntent(CommonUtils.stringToIntent(cursor.getString(intentIndex)));
						 info.setPosition(cursor.getInt(positionIndex));
						 list.add(info);
					} while (cursor.moveToNext());
				}
			} finally {
				cursor.close();
			}
		}
        return list;
    }
    
    public void deleteApp(Intent intent) {
        String selection = null;
        if (null != intent) {
        	String intentString = CommonUtils.intentToString(intent);
            // The value is quoted and escaped with sqlEscapeString rather than pasted in raw. A
            // null intent instead leaves the selection null, and that null is passed on unchanged.
            selection = AppColumns.COLUMN_INTENT +  " = " + DatabaseUtils.sqlEscapeString(String.valueOf(intentString));
        }
        mDataProvider.delete(AppColumns.TABLE_NAME, selection);
    }
    
    public void insertApp(Intent intent) {
        if (null != intent) {
        	ContentValues values = new ContentValues();
        	String intentString = CommonUtils.intentToString(intent);
        	values.put(AppColumns.COLUMN_INTENT, intentString);
        	// Every inserted row gets position 1.
        	values.put(AppColumns.COLUMN_POSITION, Integer.valueOf(1));
        	mDataProvider.insert(AppColumns.TABLE_NAME, values);
        	values.clear();
        }
    }
}

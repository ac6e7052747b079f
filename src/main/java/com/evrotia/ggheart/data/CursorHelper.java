/*
 * Copies rows from an Android Cursor into a list the caller supplies, and closes the cursor once
 * it has been read. loadIds collects one timestamp per row into a list it clears first. The two
 * IntentInfo loaders append to whatever the list already holds, one reading folder-item columns
 * including id and the other reading app-item columns including timeStamp and className. Each
 * intent column is turned into an Intent through CommonUtils.stringToIntent.
 */
package com.evrotia.ggheart.data;

import android.content.Intent;
import android.database.Cursor;

import com.go.util.CommonUtils;
import com.evrotia.ggheart.data.info.IntentInfo;
import com.evrotia.ggheart.data.tables.AppItemColumns;
import com.evrotia.ggheart.data.tables.FolderItemColumns;

import java.util.ArrayList;

public class CursorHelper{
	
	
	/**
	 * Despite the parameter name, each value collected is the row's timeStamp column boxed as a
	 * Long, kept in cursor order.
	 */
	public static void loadIds(Cursor cursor , ArrayList listIds){
		if(cursor == null || listIds == null){
			return;
		}
		// Clearing first makes the list a fresh snapshot; the other two loaders append instead.
		listIds.clear();
		try {
	        // The column index is looked up once, outside the row loop.
	        final int c_timeStamp = cursor.getColumnIndex(AppItemColumns.timeStamp); 

	        // moveToFirst returns false on an empty cursor, which leaves the list empty after the
	        // clear above.
	        if (cursor.moveToFirst()) {
	            do {
	                listIds.add(Long.valueOf(cursor.getLong(c_timeStamp)));
	            } while (cursor.moveToNext());
	        }
	    } finally {
	        // Closing in finally releases the cursor even if a read throws, so callers must not
	        // use the cursor after this call.
	        cursor.close();
	    }
	}
	
    /**
     * 从托管游标中批量获取itemInfo的列表
     * @param cursor      托管游标
     * @param listItems   itemInfo的列表
     */
    public static void loadItemInfos(Cursor cursor, ArrayList listItems)
    {   
    	// With a null argument the method returns at once and leaves the list unchanged.
    	if(cursor == null || listItems == null){
			return;
		}
        try {
            final int c_type = cursor.getColumnIndex(FolderItemColumns.type);
            final int c_intent = cursor.getColumnIndex(FolderItemColumns.intent);
            final int c_title = cursor.getColumnIndex(FolderItemColumns.title);
            final int c_id = cursor.getColumnIndex(FolderItemColumns.id);
           
            if (cursor.moveToFirst()) {
                do {
            		IntentInfo itemInfo = new IntentInfo();
            		itemInfo.type = cursor.getInt(c_type);
                    String intentStr = cursor.getString(c_intent);
                    itemInfo.title = cursor.getString(c_title);
            		// The stored intent is whatever stringToIntent returns for the raw column
            		// text.
            		Intent intent = CommonUtils.stringToIntent(intentStr);
            		itemInfo.intent = intent;
                    itemInfo.id = cursor.getLong(c_id);
                    listItems.add(itemInfo);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
    }
    
    /**
     * Reads AppItemColumns instead of FolderItemColumns, and fills timeStamp and className where
     * loadItemInfos fills id; no icon data is read from the cursor.
     */
    public static void loadItemInfosWithIcons(Cursor cursor, ArrayList listItems)
    {
    	if(cursor == null || listItems == null){
    		return;
    	}
        try {
            final int c_type = cursor.getColumnIndex(AppItemColumns.type);
            final int c_intent = cursor.getColumnIndex(AppItemColumns.intent);
            final int c_timeStamp = cursor.getColumnIndex(AppItemColumns.timeStamp);
            final int c_title = cursor.getColumnIndex(AppItemColumns.title);
            final int c_className = cursor.getColumnIndex(AppItemColumns.className);

            if (cursor.moveToFirst()) {
                do {
            		IntentInfo itemInfo = new IntentInfo();
            		itemInfo.type = cursor.getInt(c_type);
                    String intentStr = cursor.getString(c_intent);
            		Intent intent = CommonUtils.stringToIntent(intentStr);
                    itemInfo.intent = intent;
                    itemInfo.timeStamp = cursor.getLong(c_timeStamp);
                    itemInfo.title = cursor.getString(c_title);
                    itemInfo.className = cursor.getString(c_className);
                    listItems.add(itemInfo);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
    }
    
}

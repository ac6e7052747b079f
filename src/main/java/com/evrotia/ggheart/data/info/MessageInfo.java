/*
 * Carries one message's id, title, type, view type, date, URL and read flag between its fields and
 * database columns. It writes all seven to ContentValues and reads them back from the cursor's
 * current row without moving the cursor.
 */
package com.evrotia.ggheart.data.info;

import android.content.ContentValues;
import android.database.Cursor;

import com.go.util.CommonUtils;

/**
 * 聚合的消息内容信息类
 */
public class MessageInfo {
	public String messageId;
	public String title;
	public int type;
	public int viewType;
	public String date;
	public String url;
	public boolean readed = false;
	
	public void writeToValues(ContentValues values) {
		if(values != null) {
			values.put("mesageid", messageId);
			values.put("title", title);
			// The read flag is stored as an int, and readFromCursor turns it back into a boolean
			// with CommonUtils.intToBoolean.
			values.put("readed", CommonUtils.booleanToInt(readed));
			values.put("type", type);
			values.put("viewtype", viewType);
			values.put("date", date);
			values.put("url", url);
		}
	}
	
	public void readFromCursor(Cursor cursor) {
		if(cursor != null) {
			int indexMessageId = cursor.getColumnIndex("mesageid");
			int indexTitle = cursor.getColumnIndex("title");
			int indexReaded = cursor.getColumnIndex("readed");
			int indexType = cursor.getColumnIndex("type");
			int indexViewType = cursor.getColumnIndex("viewtype");
			int indexDate = cursor.getColumnIndex("date");
			int indexUrl = cursor.getColumnIndex("url");
			// If any of the seven columns is missing, nothing is read and every field keeps its
			// earlier value, so a partial projection never half-fills the object.
			if((-1 == indexMessageId) || (indexReaded == -1) || (indexViewType == -1)
				|| (indexReaded == -1) || (indexType == -1) || (indexTitle == -1)
				|| (indexDate == -1) || (indexUrl == -1)){
				return;
			}
			messageId = cursor.getString(indexMessageId);
			readed = CommonUtils.intToBoolean(cursor.getInt(indexReaded));
			type = cursor.getInt(indexType);
			date = cursor.getString(indexDate);
			viewType = cursor.getInt(indexViewType);
			title = cursor.getString(indexTitle);
			url = cursor.getString(indexUrl);
		}
	}
}

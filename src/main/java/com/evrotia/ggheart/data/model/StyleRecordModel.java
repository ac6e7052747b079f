/*
 * Keeps message records in the database by messageId. It offers a raw cursor over the records, an
 * existence check, an insert that skips ids already found, and update and delete by id.
 */
package com.evrotia.ggheart.data.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evrotia.ggheart.data.info.MessageInfo;

public class StyleRecordModel extends BaseModel {

	public StyleRecordModel(Context context) {
		super(context);
	}

	/**
	 * The cursor is returned open; the caller must close it.
	 */
	public Cursor getRecordCursor() {
		return mDatabase.queryMessages();
	}

	public void addRecordIfAbsent(MessageInfo info) {
		if (!isRecordExist(info.messageId)) {
			ContentValues values = new ContentValues();
			info.writeToValues(values);
			mDatabase.insertMessage(values);
		}
	}

	/**
	 * True when the id query returns at least one row; a null cursor counts as absent.
	 */
	public boolean isRecordExist(String messageId) {
		boolean isExist = false;
		Cursor cursor = mDatabase.queryMessageById(messageId);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				isExist = true;
			}
			cursor.close();
		}
		return isExist;
	}

	public void deleteRecord(String messageId) {
		mDatabase.deleteMessage(messageId);
	}

	public void updateRecord(MessageInfo info) {
		ContentValues values = new ContentValues();
		info.writeToValues(values);
		mDatabase.updateMessage(values, info.messageId);
	}

}

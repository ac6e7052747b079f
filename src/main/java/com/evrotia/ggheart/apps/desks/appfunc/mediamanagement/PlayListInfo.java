/*
 * Holds one playlist row as a FileInfo subclass. create copies the id, type, name, cdate and udate
 * columns from the cursor's current row. The files list starts empty, and create leaves it empty.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.database.Cursor;

import com.go.util.CursorUtil;
import com.go.util.file.media.FileInfo;

import java.util.ArrayList;

public class PlayListInfo extends FileInfo {
	/**
	 * The type constants and the ID constants below are separate numberings; the first three share
	 * values, but TYPE_NEW is 5 while ID_RECENT_NEW is 4.
	 */
	public static final int TYPE_ALL = 1;
	public static final int TYPE_RECENT_PLAY = 2;
	public static final int TYPE_RECENT_ADD = 3;
	public static final int TYPE_CUSTOM = 4;
	public static final int TYPE_NEW = 5;
	
	public static final int ID_ALL = 1;
	public static final int ID_RECENT_PLAY = 2;
	public static final int ID_RECENT_ADD = 3;
	public static final int ID_RECENT_NEW = 4;

	public long id;
	public int type;
	public String name;
	public long createDate;
	public long updateDate;
	/**
	 * A raw list with no element type; each instance gets its own empty list.
	 */
	public ArrayList files = new ArrayList();
	
	public static PlayListInfo create(Cursor cursor) {
		// Reads only the row the cursor is on and does not move the cursor.
		PlayListInfo ret = new PlayListInfo();
		ret.id = CursorUtil.getLong(cursor, "id");
		ret.type = CursorUtil.getInt(cursor, "type");
		ret.name = CursorUtil.getString(cursor, "name");
		ret.createDate = CursorUtil.getLong(cursor, "cdate");
		ret.updateDate = CursorUtil.getLong(cursor, "udate");
		return ret;
	}
}

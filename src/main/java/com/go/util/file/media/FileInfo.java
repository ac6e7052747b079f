package com.go.util.file.media;

import android.database.Cursor;

import com.go.util.CursorUtil;

/**
 * A media file (or a category of them) read from the MediaStore.
 */
public class FileInfo {
	public int dbId;
	/** full path of the file */
	public String fullFilePath;
	/** folder of the file */
	public String filePath;
	public String fileName;
	public String alias;
	public String uri;
	public String mimeType;
	public long fileSize;
	public long addDate;
	public long modifiedDate;
	public int thumbnailId;
	public String thumbnailPath;
	public boolean selected;
	/** 隐藏的目录 */
	public boolean needHide;
	/** 所含文件数（目录、播放列表） */
	public int count;

	/**
	 * Reads the common columns (_id, _data, _display_name, _size, date_added, date_modified,
	 * mime_type) of the row the cursor is on. Returns false when the row has no path.
	 */
	public boolean init(Cursor cursor) {
		dbId = CursorUtil.getInt(cursor, "_id");
		fullFilePath = CursorUtil.getString(cursor, "_data");
		if (fullFilePath == null) {
			return false;
		}
		fileName = CursorUtil.getString(cursor, "_display_name");
		int slash = fullFilePath.lastIndexOf('/');
		if (fileName == null) {
			fileName = fullFilePath.substring(slash + 1);
		}
		filePath = slash > 0 ? fullFilePath.substring(0, slash) : "/";
		fileSize = CursorUtil.getLong(cursor, "_size");
		addDate = CursorUtil.getLong(cursor, "date_added");
		modifiedDate = CursorUtil.getLong(cursor, "date_modified");
		mimeType = CursorUtil.getString(cursor, "mime_type");
		init();
		return true;
	}

	/**
	 * Fills the names that were left empty from the path.
	 */
	public void init() {
		if (alias == null) {
			alias = fileName != null ? fileName : filePath;
		}
		if (uri == null) {
			uri = fullFilePath != null ? fullFilePath : filePath;
		}
	}

	/** The sort keys that the media pages name by getter. */
	public long getModifiedDate() {
		return modifiedDate;
	}

	public String getTitle() {
		return alias;
	}
}

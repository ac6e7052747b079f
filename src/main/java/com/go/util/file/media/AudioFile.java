package com.go.util.file.media;

import android.database.Cursor;

import com.go.util.CursorUtil;

/**
 * Implementation of FileInfo for audio file
 */
public class AudioFile extends FileInfo {
	public String title;
	public String displayName;
	public String author;
	public String album;
	public int albumId;
	public long duration;
	/** 列表中的显示状态 */
	public boolean mSelected;
	public boolean mIsPlaying;
	public boolean mIsEditMode;

	/**
	 * get the info of the MediaFile cursor to the object
	 *
	 * @param cursor : the media cursor positioned on the row to read
	 * @return the object filled with the data from the cursor, or null if nothing is inited
	 */
	public static AudioFile getInfo(Cursor cursor) {
		AudioFile res = null;
		if (cursor != null) {
			AudioFile audioFile = new AudioFile();
			if (audioFile.init(cursor)) {
				audioFile.title = CursorUtil.getString(cursor, "title");
				audioFile.author = CursorUtil.getString(cursor, "artist");
				audioFile.album = CursorUtil.getString(cursor, "album");
				if (audioFile.album == null) {
					audioFile.album = "unknown";
				}
				audioFile.albumId = CursorUtil.getInt(cursor, "album_id");
				audioFile.duration = CursorUtil.getLong(cursor, "duration");
				audioFile.displayName = audioFile.title != null ? audioFile.title : audioFile.fileName;
				audioFile.alias = audioFile.displayName;
				audioFile.uri = audioFile.fullFilePath;
				audioFile.thumbnailId = audioFile.albumId;
				res = audioFile;
			}
		}
		return res;
	}
}

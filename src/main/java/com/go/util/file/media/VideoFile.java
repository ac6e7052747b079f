package com.go.util.file.media;

import android.database.Cursor;
import com.go.util.CursorUtil;

/**
 * Implementation of FileInfo for video file
 * 
 *
 */
public class VideoFile extends FileInfo
{
	public String thumbnail;
	public long duration;
	
	/**
	 * get the info of the MediaFile cursor to the object
	 * 
	 * @param cursor : the media cursor positioned on the row to read
	 * @return the object filled with the data from the cursor, or null if nothing is inited
	 */
	public static VideoFile getInfo(Cursor cursor)
	{
		// Returns null when the cursor is null or init fails.
		VideoFile res = null;
		
		if (cursor != null)
		{
			VideoFile videoFile = new VideoFile();
			if (videoFile.init(cursor))
			{
				videoFile.duration = CursorUtil.getLong(cursor, "duration");
				// The alias is the file name. The video's own id and path serve as thumbnail
				// source and URI.
				videoFile.alias = videoFile.fileName;
				videoFile.uri = videoFile.fullFilePath;
				videoFile.thumbnailId = videoFile.dbId;
				videoFile.thumbnailPath = videoFile.fullFilePath;
				
				res = videoFile;
			}
		}
		
		return res;
	}
}

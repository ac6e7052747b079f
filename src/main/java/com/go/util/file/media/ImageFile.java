package com.go.util.file.media;

import android.database.Cursor;
import com.go.util.CursorUtil;

public class ImageFile extends FileInfo
{
	public String bucketName;
	public String thumbnail;
	public int orientatain;
	
	/**
	 * get the info of the MediaFile cursor to the object
	 * 
	 * @param cursor : the media cursor positioned on the row to read
	 * @return the object filled with the data from the cursor, or null if nothing is inited
	 */
	public static ImageFile getInfo(Cursor cursor)
	{
		// Returns null when the cursor is null or init fails. A missing bucket name becomes
		// "unknown".
		ImageFile res = null;
		
		if (cursor != null)
		{
			ImageFile imageFile = new ImageFile();
			if (imageFile.init(cursor))
			{
				imageFile.bucketName = CursorUtil.getString(cursor,
						"bucket_display_name");
				if (imageFile.bucketName == null)
					imageFile.bucketName = "unknown";
				
				imageFile.alias = imageFile.fileName;
				// The image serves as its own thumbnail, and its path doubles as its URI.
				imageFile.uri = imageFile.fullFilePath;
				imageFile.thumbnailId = imageFile.dbId;
				imageFile.thumbnailPath = imageFile.fullFilePath;
				
				res = imageFile;
			}
		}
		
		return res;
	}
}

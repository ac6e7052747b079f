/*
 * Collects FileInfo entries into one group with a running total of their fileSize. addFile and
 * deleteFile update the list, the path map and size together, and reset empties all three and
 * clears the inherited thumbnailPath.
 */
package com.go.util.file.media;

import java.util.ArrayList;
import java.util.HashMap;

public class Category extends FileInfo
{
	public ArrayList<FileInfo> files = new ArrayList<FileInfo>();
	public long size = 0;
	
	/**
	 * Keyed by fullFilePath, so contains and getFile avoid scanning the list and a second file
	 * with the same path is refused.
	 */
	private HashMap<String, FileInfo> filesByPath = new HashMap<String, FileInfo>();
	
	public boolean addFile(FileInfo file)
	{
		if (file != null && !contains(file.fullFilePath))
		{
			files.add(file);
			filesByPath.put(file.fullFilePath, file);
			size += file.fileSize;
			return true;
		}
		return false;
	}
	
	public void deleteFile(String filePath)
	{
		if (contains(filePath))
		{
			FileInfo file = getFile(filePath);
			files.remove(file);
			filesByPath.remove(filePath);
			size -= file.fileSize;
		}
	}
	
	public boolean contains(String filePath)
	{
		return filesByPath.containsKey(filePath);
	}
	
	public FileInfo getFile(String filePath)
	{
		return filesByPath.get(filePath);
	}
	
	public void reset()
	{
		files.clear();
		filesByPath.clear();
		size = 0;
		thumbnailPath = null;
	}
}

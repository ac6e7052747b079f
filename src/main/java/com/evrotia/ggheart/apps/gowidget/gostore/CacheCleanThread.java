/*
 * Runs once on the image thread pool each time an ImageManager is built. It deletes every plain
 * file in the icon directory whose last-modified time is older than the cutoff, and leaves
 * subdirectories alone.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import com.evrotia.ggheart.launcher.StoragePaths;

import java.io.File;
import java.util.Date;

/**
 * 
 * <br>类描述:图片过期清除
 * <br>功能详细描述:用于存储图片缓存过期更新
 */
class CacheCleanThread extends Thread {
    
	final ImageManager manager;
	
	CacheCleanThread(ImageManager imageManager) {
		manager = imageManager;
	}
	
	@Override
	public void run() {
		File file = new File(StoragePaths.storeIconDir);
		if (file.exists() && file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null && files.length > 0) {
				long now = new Date().getTime();
				for (File iconFile : files) {
					if (iconFile != null && iconFile.exists() && iconFile.isFile()) {
						// 1296000000 ms is 15*24*60*60*1000, the same value as
						// ImageManager.expireTime; touchFile moves a file's time forward and so
						// keeps it past this check.
						if (now - iconFile.lastModified() > 1296000000L) {
							iconFile.delete();
						}
					}
				}
			}
		}
	}
}

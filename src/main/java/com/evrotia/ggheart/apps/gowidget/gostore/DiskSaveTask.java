/*
 * Compresses the entry's current bitmap to PNG and writes it to the given path. It then refreshes
 * the file's time and records its byte length, so a later DiskLoadTask accepts the file.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.graphics.Bitmap;

import com.evrotia.ggheart.apps.gowidget.gostore.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 
 * <br>类描述: 存储图片
 */
class DiskSaveTask implements Runnable {

	final ImageManager manager;
	final ImageEntry entry;
	final String filePath;
	final String imageId;
	
	DiskSaveTask(ImageManager manager, ImageEntry entry, String filePath, String imageId) {
		this.manager = manager;
		this.entry = entry;
		this.filePath = filePath;
		this.imageId = imageId;
	}
	
	@Override
	public void run() {
		//将图片压缩为PNG后存到sd卡
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		// The entry holds its bitmap through a weak reference, which may already be cleared; in
		// that case nothing is written.
		Bitmap bmp = entry.getBitmap();
		
		if(bmp != null){
			 bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
			 boolean success = FileUtils.writeBytes(baos.toByteArray(), filePath);
			if (success) {
				// 更新文件修改时间并记录文件大小
				manager.touchFile(imageId);
				File file = new File(filePath);
				if (file.exists()) {
					// The recorded length must equal the file length for isRecordMatching to pass,
					// so it is read back from the file rather than taken from the PNG buffer.
					manager.saveFileRecord(imageId, file.length());
				}
			}
		}
		
	}


}

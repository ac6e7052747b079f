/*
 * Runs on the thread pool for one image id. If the manager reports the cached file valid, it reads
 * and decodes the file and posts message 2 with the bitmap. If there is no valid file or decoding
 * returns null, it posts message 3 so ImageHandler either fetches the image from the network or
 * reports failure. Both messages carry the id under the "imgId" bundle key.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;

import com.evrotia.ggheart.apps.gowidget.gostore.util.FileUtils;
import com.evrotia.ggheart.launcher.StoragePaths;

/**
 * 
 * <br>类描述: 磁盘读取任务
 */
class DiskLoadTask implements Runnable {

	final ImageManager manager;
	final String imageId;
	final boolean isSyncGet;
	
	DiskLoadTask(ImageManager imageManager, String mImageId, boolean isSyncGet) {
		manager = imageManager;
		imageId = mImageId;
		this.isSyncGet = isSyncGet;
	}
	
	
	@Override
	public void run() {
		try {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("imgId", imageId);

			byte[] tmp = null;
			Bitmap bitmap = null;
			// isCachedFileValid deletes an expired file, or one whose size does not match its
			// record, before returning false.
			if (manager.isCachedFileValid(imageId)) {
				String fileName = StoragePaths.storeIconDir + imageId;
				tmp = FileUtils.readBytes(fileName);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPurgeable = true;
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				bitmap = BitmapFactory.decodeByteArray(tmp, 0, tmp.length, opts);
				if (bitmap != null) {
					msg.what = 2;
					msg.obj = bitmap;
				}
			}
			if (bitmap == null) {
				// 磁盘中没有可用图片，交由 Handler 从网络获取
				msg.what = 3;
				// Only the disk-miss message carries this flag, which is the only thing that
				// differs between getBitmap and getBitmapSync.
				bundle.putBoolean("isSynGet", isSyncGet);
			}

			msg.setData(bundle);

			if (manager.handler != null) {
				manager.handler.sendMessage(msg);
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

}

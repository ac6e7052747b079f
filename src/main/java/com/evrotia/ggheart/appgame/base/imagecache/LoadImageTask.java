/*
 * Worker that resolves a url to a bitmap by reading the local file first and, failing that,
 * downloading it. A download is saved back as PNG at path plus fileName, so the next load is
 * served from disk. On success the bitmap is cached by url if asked, and delivery is posted to the
 * manager's Handler.
 */
package com.evrotia.ggheart.appgame.base.imagecache;

import android.graphics.Bitmap;

import com.go.util.file.FileUtil;

/**
 * 类描述:加载图片
 */
class LoadImageTask extends PriorityTask {

	final AsyncImageManager manager;
	final String path;
	final String fileName;
	final String url;
	final boolean cacheToMemory;
	final ImageLoadListener listener;

	LoadImageTask(AsyncImageManager manager, String path, String fileName, String url, boolean cacheToMemory,
			ImageLoadListener listener) {
		super();
		this.manager = manager;
		this.path = path;
		this.fileName = fileName;
		this.url = url;
		this.cacheToMemory = cacheToMemory;
		this.listener = listener;
	}

	@Override
	public void run() {
		Bitmap bitmap = manager.loadLocalBitmap(path, fileName, url, cacheToMemory);
		// 本地未读取到图片
		if (bitmap == null) {
			// 从网络加载图片
			bitmap = manager.downloadBitmap(url);
			if (bitmap != null && FileUtil.isSDCardAvailable()) {
				// 将图片储存到本地
				FileUtil.saveBitmapToSDFile(bitmap, path + fileName, Bitmap.CompressFormat.PNG);
			}
		}

		// 加载成功
		if (bitmap != null) {
			// A disk hit was already cached inside loadLocalBitmap; putBitmap keeps a live entry,
			// so this put only adds downloaded bitmaps.
			if (cacheToMemory) { // 加入缓存
				manager.bitmapCache.putBitmap(url, bitmap);
			}
			BitmapDeliveryTask deliveryTask = new BitmapDeliveryTask(bitmap, listener, url);
			manager.handler.post(deliveryTask);
		}
	}
}

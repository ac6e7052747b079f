/*
 * Hands a finished bitmap and its key to a listener; it is posted to the manager's Handler, and
 * with a null listener it does nothing.
 */
package com.evrotia.ggheart.appgame.base.imagecache;

import android.graphics.Bitmap;

/**
 * 类描述:传递图片任务
 */
public class BitmapDeliveryTask implements Runnable {

	private Bitmap bitmap = null;
	private ImageLoadListener listener = null;
	private String key = null;

	BitmapDeliveryTask(Bitmap bitmap, ImageLoadListener listener, String key) {
		this.bitmap = bitmap;
		this.listener = listener;
		this.key = key;
	}

	@Override
	public void run() {
		if (listener != null) { // 返回结果
			listener.onBitmapLoaded(bitmap, key);
		}
	}
}

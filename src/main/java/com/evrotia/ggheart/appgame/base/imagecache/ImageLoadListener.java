package com.evrotia.ggheart.appgame.base.imagecache;

import android.graphics.Bitmap;

/**
 * 类描述:图片加载监听器
 */
public interface ImageLoadListener {
	/**
	 * 当图片加载成功时 onBitmapLoaded
	 */
	void onBitmapLoaded(Bitmap bitmap, String tag);
}

/*
 * Worker that turns a package name into an icon bitmap through getAppIcon and a drawable-to-bitmap
 * conversion. On success it caches the result under the package name, if asked, and posts a
 * BitmapDeliveryTask to the manager's Handler.
 */
package com.evrotia.ggheart.appgame.base.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.evrotia.ggheart.appgame.appcenter.util.AppCenterHeader;

/**
 * 类描述:加载程序图标
 */
class LoadAppIconTask extends PriorityTask {

	final AsyncImageManager manager;
	final Context context;
	final String packageName;
	final boolean cacheToMemory;
	final ImageLoadListener listener;

	LoadAppIconTask(AsyncImageManager manager, Context context, String packageName, boolean cacheToMemory,
			ImageLoadListener listener) {
		super();
		this.manager = manager;
		this.context = context;
		this.packageName = packageName;
		this.cacheToMemory = cacheToMemory;
		this.listener = listener;
	}

	@Override
	public void run() {

		Drawable drawable = manager.getAppIcon(context, packageName);
		Bitmap bitmap = null;
		// A null drawable or failed conversion ends the task silently, so the listener is never
		// told of failure.
		if (drawable != null) {
			bitmap = AppCenterHeader.drawableToBitmap(context, drawable);
		}
		// 加载成功
		if (bitmap != null) {
			if (cacheToMemory) { // 加入缓存
				manager.bitmapCache.putBitmap(packageName, bitmap);
			}
			BitmapDeliveryTask deliveryTask = new BitmapDeliveryTask(bitmap, listener, packageName);
			manager.handler.post(deliveryTask);
		}

	}
}

package com.evrotia.ggheart.apps.gowidget.gostore;

import android.graphics.Bitmap;

import com.evrotia.ggheart.apps.gowidget.gostore.views.ImageRequestListener;

/**
 * The store's image cache as the app center's screenshot viewer sees it: the ImageManager's
 * bitmaps. Images are asked for through the ImageManager, so no listener waits here.
 */
public class GoStoreImageCache {
	private static final GoStoreImageCache instance = new GoStoreImageCache();

	public static GoStoreImageCache getInstance() {
		return instance;
	}

	/** Replaces the cached bitmap of an image. */
	public void updateBitmap(Bitmap bitmap, String imageId) {
		ImageManager manager = ImageManager.getInstance();
		if (manager != null) {
			manager.updateBitmap(bitmap, imageId);
		}
	}

	public void removeListener(ImageRequestListener listener, String imageId) {
	}
}

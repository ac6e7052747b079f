/*
 * Image callback that stores each loaded bitmap in the title bar's bitmapCache by image name,
 * without updating any view.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.graphics.Bitmap;

import com.evrotia.ggheart.appgame.base.imagecache.ImageLoadListener;

class GridTitleCacheCallback implements ImageLoadListener {

	final GridTitleBar titleBar;
	
	GridTitleCacheCallback(GridTitleBar titleBar) {
		this.titleBar = titleBar;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap, String imageName) {
		titleBar.bitmapCache.put(imageName, bitmap);
	}

}

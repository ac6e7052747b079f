/*
 * Image callback that only stores each loaded bitmap in the title bar's bitmapCache under its
 * image name.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.graphics.Bitmap;

import com.evrotia.ggheart.appgame.base.imagecache.ImageLoadListener;

class GridTitleCacheOnlyCallback implements ImageLoadListener {

	final GridTitleBar titleBar;
	
	GridTitleCacheOnlyCallback(GridTitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String imageName) {
		titleBar.bitmapCache.put(imageName, bitmap);
	}

}

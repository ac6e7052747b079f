/*
 * Takes a bitmap loaded for a FeatureHeaderView and sets it, wrapped in a BitmapDrawable, as the
 * background of the given view, whatever url it was loaded from.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.evrotia.ggheart.appgame.base.imagecache.ImageLoadListener;

class HeaderBackgroundCallback implements ImageLoadListener {
	final FeatureHeaderView header;
	
	final View background;
	
	HeaderBackgroundCallback(FeatureHeaderView header, View background) {
		this.header = header;
		this.background = background;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String url) {
		background.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}
};

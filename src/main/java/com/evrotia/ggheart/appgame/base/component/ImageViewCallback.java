/*
 * Puts a loaded bitmap on a SimpleImageView, scaled to the width and height fixed at construction.
 * This happens only if the view's tag still equals the host the bitmap belongs to, so stale
 * results are dropped.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.graphics.Bitmap;

import com.evrotia.ggheart.appgame.base.imagecache.ImageLoadListener;
import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;

class ImageViewCallback implements ImageLoadListener {
	final AppDetailActivity activity;
	final SimpleImageView imageView;
	final int width;
	final int height;

	ImageViewCallback(AppDetailActivity activity, SimpleImageView imageView, int width, int height) {
		this.activity = activity;
		this.imageView = imageView;
		this.width = width;
		this.height = height;
	}

	@Override
	public void onBitmapLoaded(final Bitmap bitmap, final String host) {
		// The view's tag must be non-null here, because equals is called on it.
		if (imageView.getTag().equals(host)) {
			imageView.setScaledBitmap(width, height, bitmap);
		}
	}
}

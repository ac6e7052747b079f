/*
 * Puts a loaded bitmap on the image view only if the view's tag still equals the host string the
 * bitmap was loaded for. A late result for a view whose tag has since changed is dropped.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.ggheart.appgame.base.imagecache.ImageLoadListener;

class ImageSetCallback implements ImageLoadListener {

	final AppDetailActivity activity;
	final ImageView imageView;

	ImageSetCallback(AppDetailActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onBitmapLoaded(final Bitmap bitmap, final String host) {
		// The view's tag must be set before loading, or equals is called on null.
		if (imageView.getTag().equals(host)) {
			imageView.setImageBitmap(bitmap);
		}

	}
}

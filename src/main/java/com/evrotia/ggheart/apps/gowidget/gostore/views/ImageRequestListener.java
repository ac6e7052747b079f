package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.graphics.Bitmap;

/**
 * Told when a requested store image has loaded.
 */
public interface ImageRequestListener {
	public void onImageRequest(String imageUrl, Bitmap bitmap);
}

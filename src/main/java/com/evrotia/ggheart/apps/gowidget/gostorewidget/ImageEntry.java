/*
 * One cached image: its inherited listener list tracks who shows it, and recycle frees the bitmap
 * and clears the field, so later calls do nothing.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.graphics.Bitmap;

import com.evrotia.ggheart.apps.gowidget.gostore.views.ListenerList;

/**
 * 
 * <br>Title: 图片实体类
 */
class ImageEntry extends ListenerList {
	public String url = null;
	public Bitmap bitmap = null;
	final ImageCache cache;
	
	public ImageEntry(ImageCache cache) {
		super();
		this.cache = cache;
	}
	
	public void recycle() {
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = null;
		}
	}
}

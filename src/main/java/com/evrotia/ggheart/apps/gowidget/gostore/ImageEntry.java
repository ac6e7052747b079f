/*
 * Holds one image id, a weakly held bitmap and, through ListenerList, the listeners waiting for
 * that image; ImageManager's cache keeps one such entry per id.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.graphics.Bitmap;

import com.evrotia.ggheart.apps.gowidget.gostore.views.ListenerList;

import java.lang.ref.WeakReference;

/**
 * 
 * <br>类描述:单个图片实体
 */
class ImageEntry extends ListenerList {
	
	final ImageManager manager;
	
	public ImageEntry(ImageManager imageManager) {
		manager = imageManager;
	}
	
    public String imageId = null;
    /**
     * Held weakly, so getBitmap may return null once the bitmap is reclaimed, and callers then
     * load it again.
     */
    private WeakReference bitmapRef = null;

    public void setBitmap(Bitmap bitmap) {
        bitmapRef = new WeakReference<Bitmap>(bitmap);
    }

    public final Bitmap getBitmap() {
        return (bitmapRef != null) ? ((Bitmap) bitmapRef.get()) : null;
    }

    /**
     * Drops the bitmap and id but leaves listeners in place; callers clear those separately.
     */
    public void clear() {
        bitmapRef = null;
        imageId = null;
    }
}

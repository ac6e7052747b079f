/*
 * Image item whose release() frees the pixel memory of its loaded bitmap. Loading is left to
 * subclasses such as FileImageItem, and the adapter's clear() calls release() on each item.
 */
package com.evrotia.ggheart.apps.desks.imagepreview;

import android.graphics.drawable.BitmapDrawable;

/**
 * 基于位图的项目，释放时回收位图
 * 
 */
public class BitmapItem extends ImageItem {

    final private ImageAdapter adapter;

    /**
     * 构造项目
     * 
     * @param adapter 适配器对象
     */
    public BitmapItem(ImageAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.evrotia.ggheart.apps.desks.imagepreview.ImageItem#release()
     */
    @Override
    public void release() {
        // release() does nothing until a load has succeeded. The cast throws ClassCastException if
        // the drawable is not a BitmapDrawable.
        if (drawable != null) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            bd.getBitmap().recycle();
            // Nulling the field after recycling stops a second release() from recycling the same
            // bitmap again.
            drawable = null;
        }
    }
}

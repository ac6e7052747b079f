/*
 * Base image item that holds the loaded drawable. load() does nothing and release() only drops the
 * reference, so subclasses override load() to fill drawable and register it with their adapter.
 */
package com.evrotia.ggheart.apps.desks.imagepreview;

import android.graphics.drawable.Drawable;

/**
 * 加载图片对象 图片项自行加载真正的图片
 * 
 */
public class ImageItem implements Loadable {

    /**
     * 图片引用
     */
    protected Drawable drawable;

    /**
     * 持有此项的适配器对象
     */
    final private ImageAdapter adapter;

    public ImageItem(ImageAdapter adapter) {
        this.adapter = adapter;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.evrotia.ggheart.apps.desks.imagepreview.Loadable#load()
     */
    @Override
    public void load() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.evrotia.ggheart.apps.desks.imagepreview.Loadable#release()
     */
    @Override
    public void release() {
        // Nothing is recycled here. BitmapItem overrides this to free bitmap memory.
        this.drawable = null;
    }

}

/*
 * Wraps a drawable that is already in memory and keeps ImageItem's empty load(), so appendDrawable
 * registers its drawable at once.
 */
package com.evrotia.ggheart.apps.desks.imagepreview;

import android.graphics.drawable.Drawable;

/**
 * 从图片对象获取图片
 * 
 */
public class DrawableItem extends ImageItem {

    final private ImageAdapter adapter;

    /**
     * 以已有图片对象构造项目
     * 
     * @param adapter
     * @param d
     */
    public DrawableItem(ImageAdapter adapter, Drawable d) {
        super(adapter);
        this.adapter = adapter;
        drawable = d;
    }
}

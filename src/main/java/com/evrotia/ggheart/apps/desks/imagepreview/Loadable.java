package com.evrotia.ggheart.apps.desks.imagepreview;

/**
 * 可加载图片
 * 
 */
public interface Loadable {

    /**
     * 加载图片并加入适配器
     */
    void load();

    /**
     * 释放图片内存
     */
    void release();

}

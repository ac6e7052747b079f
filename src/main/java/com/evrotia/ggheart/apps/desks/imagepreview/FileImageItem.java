/*
 * Image item that decodes a file path into a drawable on load(). When decoding succeeds, it
 * appends the drawable to the adapter's drawables and records the item's position in items through
 * indexMap. release() recycles the bitmap through BitmapItem.
 */
package com.evrotia.ggheart.apps.desks.imagepreview;

import android.graphics.drawable.Drawable;

import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;

/**
 * 从文件中加载图片
 * 
 */
public class FileImageItem extends BitmapItem {

    final private ImageAdapter adapter;

    /**
     * 图片的文件路径
     */
    private String path;

    public FileImageItem(ImageAdapter adapter, String path) {
        super(adapter);
        this.adapter = adapter;
        this.path = path;
    }

    /**
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.evrotia.ggheart.apps.desks.imagepreview.ImageItem#load()
     */
    @Override
    public void load() {
        try {
            // createFromPath yields null when the file cannot be decoded, and then nothing is
            // registered with the adapter.
            drawable = Drawable.createFromPath(path);
            if (drawable != null) {
                synchronized (adapter.lock) {
                    adapter.drawables.add(drawable);
                    // The item types shown do not override equals, so indexOf finds this exact
                    // item. Once clear() has emptied items, it yields -1.
                    int index = adapter.items.indexOf(this);
                    int index1 = adapter.drawables.size() - 1;
                    adapter.indexMap.put(index1, index);
                }
            }
        } catch(OutOfMemoryError e) {
            NativeHeapMonitor.releaseMemory();
        } catch (Exception e) {
        }
    }
}

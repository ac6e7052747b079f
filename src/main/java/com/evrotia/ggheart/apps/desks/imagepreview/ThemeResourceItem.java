/*
 * Image item naming a resource in the default theme package. load() fetches it through the
 * ThemeDrawableLoader singleton and, on success, appends it to the adapter's drawables with its
 * position in items recorded in indexMap.
 */
package com.evrotia.ggheart.apps.desks.imagepreview;

import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.data.theme.ThemeManager;

/**
 * 默认主题资源项，用于从默认主题加载图片
 * 
 */
public class ThemeResourceItem extends ImageItem {

    final private ImageAdapter adapter;

    /**
     * res文件路径
     */
    private String resourceName;

    public ThemeResourceItem(ImageAdapter adapter, String resourceName) {
        super(adapter);
        this.adapter = adapter;
        this.resourceName = resourceName;
    }

    /**
     * @return the resourceName
     */
    public String getResourceName() {
        return resourceName;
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
            // A null result registers nothing and leaves this item without a drawable.
            drawable = ThemeDrawableLoader.getInstance(adapter.context)
                    .getDrawable(ThemeManager.DEFAULT_PACKAGE_NAME, resourceName);
            if (drawable != null) {
                synchronized (adapter.lock) {
                    adapter.drawables.add(drawable);
                    int index = adapter.items.indexOf(this);
                    int index1 = adapter.drawables.size() - 1;
                    adapter.indexMap.put(index1, index);
                }
            }
        } catch(OutOfMemoryError e) {
            // On OutOfMemoryError the heap monitor is asked to free memory and this item stays
            // unloaded. Any other Throwable is swallowed too, so the caller of load() sees no
            // failure.
            NativeHeapMonitor.releaseMemory();
        } catch (Throwable e) {
        }
    }
}

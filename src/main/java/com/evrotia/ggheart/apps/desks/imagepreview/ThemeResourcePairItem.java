/*
 * Image item naming a resource in a given theme package. load() fetches it through the adapter's
 * shared ThemeDrawableLoader and registers it the same way as the other items.
 */
package com.evrotia.ggheart.apps.desks.imagepreview;

/**
 * 主题资源项，用于从指定主题加载图片
 * 
 */
public class ThemeResourcePairItem extends ImageItem {

    final private ImageAdapter adapter;

    /**
     * 主题包名
     */
    private String packageName;

    private String resourceName;

    public ThemeResourcePairItem(ImageAdapter adapter, String packageName, String resourceName) {
        super(adapter);
        this.adapter = adapter;
        this.packageName = packageName;
        this.resourceName = resourceName;
    }

    /**
     * @return the packageName
     */
    public String getPackageName() {
        return packageName;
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
        // This load() has no try/catch, so any exception or OutOfMemoryError from getDrawable
        // reaches the caller of load().
        drawable = adapter.themeManager.getDrawable(packageName, resourceName);
        if (drawable != null) {
            synchronized (adapter.lock) {
                adapter.drawables.add(drawable);
                // Registration runs under the adapter's lock, so clear() cannot empty the lists
                // between the add and the index lookup.
                int index = adapter.items.indexOf(this);
                int index1 = adapter.drawables.size() - 1;
                adapter.indexMap.put(index1, index);
            }
        }
    }
}

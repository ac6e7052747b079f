/*
 * Grid adapter that collects image items from several sources, loads them on a background
 * ImageLoadThread and shows the drawables in the order they finish loading. The add methods append
 * Loadable items to items. File, resource and theme items stay empty until their load() runs,
 * while addDrawable registers its image at once. Each successful load appends to drawables and
 * maps that drawable index to the item's position in items through indexMap, so getView and
 * getItemIndex work in load order. clear() and the items' loads share lock, and releaseLists()
 * drops the lists for good.
 */
package com.evrotia.ggheart.apps.desks.imagepreview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.launcher.WorkerThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于从多个来源加载、显示图片的适配器 图片是异步加载的
 *
 */
public class ImageAdapter extends BaseAdapter {

    /**
     * 源图片项
     */
    protected List items;

    /**
     * 实现图片的异步加载
     */
    private WorkerThread loaderThread;

    /**
     * 上下文
     */
    protected Context context;

    /**
     * 网格参数
     */
    protected ImageGridParam gridParam;

    /**
     * 主题管理组件
     */
    ThemeDrawableLoader themeManager;

    /**
     * 当前已经被添加到布局的view
     */
    ArrayList views;

    /**
     * 图片集合
     */
    ArrayList drawables;

    /**
     * 索引对照表
     */
    ConcurrentHashMap indexMap;

    /**
     * 保护clear()的锁
     * 
     */
    Object lock;
    
    /**
     * Reset to zero together with the lists in clear().
     */
    int loadedCount = 0;
    int currentIndex = 0;

    public ImageAdapter(Context c, ImageGridParam p) {
        context = c;
        gridParam = p;
        // clear(), the loader thread and the items' loads, as they add to drawables and
        // indexMap, synchronize on this lock; the add methods do not.
        lock = new Object();
        items = new ArrayList();
        themeManager = ThemeDrawableLoader.getInstance(c);
        views = new ArrayList();
        drawables = new ArrayList();
        // A ConcurrentHashMap lets getItemIndex read while loads put entries. The add-then-put
        // sequence in the loads is still guarded by lock.
        indexMap = new ConcurrentHashMap();
    }

    /**
     * 添加已经加载好的图片
     * 
     * @param d
     */
    public void addDrawable(Drawable d) {
        // Null drawables are ignored, so each DrawableItem added here contributes one entry to
        // drawables and one to indexMap.
        if (d == null) {
            return;
        }
        appendDrawable(items, d);
    }

    /**
     * 添加默认主题的res路径
     * 
     * @param resNames
     */
    public void addResources(String[] resNames) {
        if (resNames == null) {
            return;
        }
        appendResources(items, resNames);
    }

    /**
     * 添加指定主题的res路径
     * 
     * @param packageName
     * @param names
     */
    public void addThemeResource(String packageName, ArrayList names) {
        if (packageName == null || names == null) {
            return;
        }
        appendThemeResource(items, packageName, names);
    }

    /**
     * 添加指定文件所表示的图片
     * 
     * @param path
     */
    public void addFile(String path) {
        if (path == null) {
            return;
        }
        // A path that does not exist is dropped without notice. An existing directory is walked
        // recursively by appendFiles.
        File f = new File(path);
        if (!f.exists()) {
            return;
        }
        appendFiles(items, f);
    }

    /**
     * 添加指定主题的资源名列表
     * 
     * @param packageNames
     * @param resourceNames
     */
    public void addThemeResourcePairs(ArrayList packageNames, ArrayList resourceNames) {
        if (packageNames == null || resourceNames == null) {
            return;
        }
        appendThemeResourcePairs(items, packageNames, resourceNames);
    }

    /**
     * 加载图片
     */
    public void load() {
        // Each call builds and starts a fresh loader thread for this adapter. release() is what
        // flags a running thread to stop.
        loaderThread = new ImageLoadThread(this);
        loaderThread.start();
    }

    /**
     * 释放异步加载线程
     */
    public void release() {
        if (loaderThread != null) {
            // The thread is flagged to stop and the reference is dropped, so a later load() starts
            // a new thread.
            loaderThread.setRunning(false);
            loaderThread = null;
        }
    }

    /**
     * 清空列表
     */
    public void clear() {
        // Holding lock keeps an item's load from appending to drawables or indexMap while the
        // lists are being emptied.
        synchronized (lock) {
            if (items != null) {
                int count = items.size();
                for (int i = 0; i < count; ++i) {
                    Loadable l = (Loadable) items.get(i);
                    if (l != null) {
                        // Each item frees its image first. BitmapItem subclasses recycle their
                        // bitmaps here.
                        l.release();
                    }
                }
                // System.gc() only suggests a collection. It runs after every item has released
                // its drawable.
                System.gc();
                items.clear();
            }
            if (views != null) {
                views.clear();
            }
            if (drawables != null) {
                drawables.clear();
            }
            if (indexMap != null) {
                indexMap.clear();
            }
            loadedCount = 0;
            currentIndex = 0;
            
        }
    }
    
    /**
     * 清理列表集合
     */
    public void releaseLists() {
        // clear() runs first, while items is still reachable for release(). The lists are then set
        // to null, after which getCount returns 0.
        clear();
        if (items != null) {
            items.clear();
            items = null;
        }
        if (views != null) {
            views.clear();
            views = null;
        }
        if (drawables != null) {
            drawables.clear();
            drawables = null;
        }
        if (indexMap != null) {
            indexMap.clear();
            indexMap = null;
        }
    }

    /**
     * 添加一个图片
     * 
     * @param list
     * @param d
     */
    private void appendDrawable(List list, Drawable d) {
        // The drawable is registered at once because DrawableItem's load() does nothing.
        DrawableItem item = new DrawableItem(this, d);
        List tmp = list;
        if (tmp == null) {
            tmp = new ArrayList();
        }
        tmp.add(item);
        if (d != null) {
            drawables.add(d);
            // Example: with two items already present, this item sits at 2. If one drawable had
            // loaded before, index1 is 1 and indexMap gets 1 -> 2.
            int index = items.indexOf(item);
            int index1 = drawables.size() - 1;
            indexMap.put(index1, index);
        }
    }

    /**
     * 添加资源列表
     * 
     * @param list
     * @param resNames
     */
    private void appendResources(List list, String[] resNames) {
        // One ThemeResourceItem is made per name, and each is read from the default theme package
        // when loaded.
        for (int i = 0, n = resNames.length; i < n; i++) {
            ThemeResourceItem item = new ThemeResourceItem(this, resNames[i]);
            List tmp = list;
            if (tmp == null) {
                tmp = new ArrayList();
            }
            tmp.add(item);
        }
    }

    /**
     * 添加资源列表
     * 
     * @param list
     * @param packageName
     * @param names
     */
    private void appendThemeResource(List list, String packageName, ArrayList names) {
        // Every name is paired with the same packageName.
        for (int i = 0, n = names.size(); i < n; i++) {
            ThemeResourcePairItem item = new ThemeResourcePairItem(this, packageName, (String) names
                    .get(i));
            List tmp = list;
            if (tmp == null) {
                tmp = new ArrayList();
            }
            tmp.add(item);
        }
    }

    /**
     * 添加资源列表
     * 
     * @param list
     * @param packageNames
     * @param resourceNames
     */
    private void appendThemeResourcePairs(List list, ArrayList packageNames,
            ArrayList resourceNames) {
        // Both lists are read by the same index, so resourceNames needs at least
        // packageNames.size() entries. Extra resource names are ignored.
        int count = packageNames.size();
        for (int i = 0; i < count; ++i) {
            ThemeResourcePairItem item = new ThemeResourcePairItem(this, (String) packageNames
                    .get(i), (String) resourceNames.get(i));
            List tmp = list;
            if (tmp == null) {
                tmp = new ArrayList();
            }
            tmp.add(item);
        }
    }

    /**
     * 添加文件列表
     * 
     * @param list
     * @param f
     */
    private void appendFiles(List list, File f) {
        // Directories are walked depth first, in listFiles() order. listFiles returns null when a
        // directory cannot be read, and that directory is then skipped.
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; ++i) {
                appendFiles(list, files[i]);
            }
        } else {
            // accept() returns true for every file, so each non-directory becomes a FileImageItem
            // whether or not it decodes. A file that fails shows up later as an item with no
            // drawable.
            if (accept(f)) {
                FileImageItem item = new FileImageItem(this, f.getPath());
                List tmp = list;
                if (tmp == null) {
                    tmp = new ArrayList();
                }
                tmp.add(item);
            }
        }
    }

    /**
     * 判断文件是否可加载
     * 
     * @param f
     * @return true则加载进列表，否则舍弃
     */
    private boolean accept(File f) {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // Counts every item, loaded or not, and returns 0 after releaseLists().
        return items == null ? 0 : items.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 使用位置查找图片
     * 
     * @param position
     * @return
     */
    public int getItemIndex(int position) {
        // position is a drawable index, valid from 0 to getDrawableCount() - 1, and the result is
        // that drawable's position in items. A position with no entry unboxes null and throws
        // NullPointerException.
        return (Integer) indexMap.get(position);
    }

    /**
     * 获得可用的图片数量
     * 
     * @return
     */
    public int getDrawableCount() {
        // This is below getCount() while loads are pending or when some items failed to load.
        return drawables.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view;
        // New views get the grid's size and padding when gridParam is set. Recycled views keep
        // what they already had.
        if (convertView == null) {
            view = new ImageView(context);
            if (gridParam != null) {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(gridParam.width,
                        gridParam.height);
                view.setLayoutParams(params);
                view.setPadding(gridParam.leftPadding, gridParam.topPadding,
                        gridParam.rightPadding, gridParam.bottomPadding);
            }
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            view = (ImageView) convertView;
        }
        // Drawables are indexed in load order. A cell whose image has not loaded yet is cleared
        // instead of keeping the image of a recycled view.
        if (position < drawables.size()) {
            view.setImageDrawable((Drawable) drawables.get(position));
        } else {
            view.setImageDrawable(null);
        }
        // views grows by one per call, and only when position reaches its current size.
        if (position >= views.size()) {
            views.add(view);
        }
        return view;
    }

}

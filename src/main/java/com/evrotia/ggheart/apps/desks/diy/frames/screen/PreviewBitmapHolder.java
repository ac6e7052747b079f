/*
 * Holds one preview bitmap with the page and cell it belongs to, plus a tag of any type; -1 in an
 * index means no preview is held.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.graphics.Bitmap;

/**
 * 存储预览数据
 */
public class PreviewBitmapHolder {
    public int cellIndex;
    public int pageIndex;
    public Bitmap bitmap;
    public Object tag;

    final FolderGridView gridView;

    protected PreviewBitmapHolder(FolderGridView folderGridView) {
        cellIndex = -1;
        pageIndex = -1;
        gridView = folderGridView;
    }

    public void clear() {
        // clear recycles the bitmap, so no one may keep drawing it afterwards, and resets both
        // indices to -1.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        tag = null;
        cellIndex = -1;
        pageIndex = -1;
    }
}

/*
 * Package-private holder pairing a FolderRelativeLayout with a bitmap and a Rect; the layout is
 * final, while the bitmap and bounds can be replaced.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.graphics.Bitmap;
import android.graphics.Rect;

class FolderSnapshot {
    final FolderRelativeLayout layout;
    Bitmap snapshot;
    Rect bounds;

    FolderSnapshot(FolderRelativeLayout folderRelativeLayout, Bitmap bitmap,
            Rect rect) {
        layout = folderRelativeLayout;
        snapshot = bitmap;
        bounds = rect;
    }
}

/*
 * Image-load callback for one update row, which applies a loaded bitmap only if the row's icon
 * view is still tagged with that URL.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.graphics.Bitmap;

import com.evrotia.ggheart.appgame.base.imagecache.ImageLoadListener;

class ItemImageListener implements ImageLoadListener {
    final AppsUpdateInfoListItem item;

    ItemImageListener(AppsUpdateInfoListItem item) {
        this.item = item;
    }

    @Override
    public void onBitmapLoaded(Bitmap bmp, String url) {
        // Rows are recycled, so this tag check drops a bitmap that arrives after the icon was
        // rebound to another URL.
        if (item.iconView != null && item.iconView.getTag().equals(url)) {
            item.iconView.setImageBitmap(bmp);
        }
    }
}

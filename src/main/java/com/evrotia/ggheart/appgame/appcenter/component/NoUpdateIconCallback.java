/*
 * Applies an asynchronously loaded icon to a no-update item only while the item's icon view still
 * has a tag equal to the loaded name, so a reused item is not overwritten.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.graphics.Bitmap;

import com.evrotia.ggheart.appgame.base.imagecache.ImageLoadListener;

class NoUpdateIconCallback implements ImageLoadListener {
    final AppsNoUpdateInfoListItem item;

    NoUpdateIconCallback(AppsNoUpdateInfoListItem item) {
        this.item = item;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String iconName) {
        if (item.iconView != null && item.iconView.getTag().equals(iconName)) {
            item.iconView.setImageBitmap(bitmap);
        }
    }
}

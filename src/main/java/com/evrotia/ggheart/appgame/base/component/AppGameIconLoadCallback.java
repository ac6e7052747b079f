/*
 * Image-load callback for one icon of an AppGameAdapter row: it sets a loaded bitmap only while
 * the icon's tag still equals the load key and the adapter's showIcons flag is on.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.ggheart.appgame.base.imagecache.ImageLoadListener;

class AppGameIconLoadCallback implements ImageLoadListener {
    final AppGameAdapter owner;
    final ImageView icon;

    AppGameIconLoadCallback(AppGameAdapter owner, ImageView icon) {
        this.owner = owner;
        this.icon = icon;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String key) {
        if (icon.getTag().equals(key) && owner.showIcons) {
            icon.setImageBitmap(bitmap);
        }
    }
}

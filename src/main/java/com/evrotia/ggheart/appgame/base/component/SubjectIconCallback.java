/*
 * Image-load callback for one SpecialSubjectListView icon: it sets the loaded bitmap only while
 * the icon's tag still equals the load key and the list view's showIcons flag is on.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.ggheart.appgame.base.imagecache.ImageLoadListener;

class SubjectIconCallback implements ImageLoadListener {
    final SpecialSubjectListView listView;
    final ImageView icon;

    SubjectIconCallback(SpecialSubjectListView listView, ImageView icon) {
        this.listView = listView;
        this.icon = icon;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String key) {
        if (icon.getTag().equals(key) && listView.showIcons) {
            icon.setImageBitmap(bitmap);
        }
    }
}

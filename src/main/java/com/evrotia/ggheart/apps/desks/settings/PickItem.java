/*
 * One row of the app icon pick list, holding its label, an optional icon (null when imageId is -1)
 * and the index given by the adapter.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class PickItem {

	 // 图标 
    public final Drawable icon;
 // 名称
    public final CharSequence title;
    
   final PickItemAdapter adapter;
   public final int index;
    public PickItem(PickItemAdapter adapter, Resources r, int labelId, int imageId,int i) {
        this.adapter = adapter;
        title = r.getString(labelId);
        Drawable image = null;
        if (imageId != -1) {
        	image = r.getDrawable(imageId);
        }
        icon = image;
        index = i;
    }
}

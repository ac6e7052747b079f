/*
 * One row of the dock gesture list, holding the label string and, unless imageId is -1, the
 * drawable, both read once from Resources at construction.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class GestureItem {
	public final CharSequence title;
	public final Drawable icon;
	final DockGestureAdapter adapter;
	public GestureItem(DockGestureAdapter dockGestureAdapter, Resources r,
			int labelId, int imageId, int shortcutGestureApp){
		this.adapter = dockGestureAdapter;
		title = r.getString(labelId);
		Drawable image = null;
        if (imageId != -1) {
        	image = r.getDrawable(imageId);
        }
        icon = image;
	}
}

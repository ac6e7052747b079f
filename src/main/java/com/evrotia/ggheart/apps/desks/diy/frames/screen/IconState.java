/*
 * Plain holder for an item's normal and pressed drawables and its id.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.graphics.drawable.Drawable;

class IconState {
    public Drawable icon;
    public Drawable pressedIcon;
    public int itemId;
}

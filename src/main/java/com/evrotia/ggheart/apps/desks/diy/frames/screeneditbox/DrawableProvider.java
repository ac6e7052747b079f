package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Two-step drawable source: loadDrawable builds one by type, and applyDrawable later puts it on a
 * view.
 */
public interface DrawableProvider {
	
	public Drawable loadDrawable(final int type, final Object object);
	public void applyDrawable(final View view, final Drawable drawable);
}

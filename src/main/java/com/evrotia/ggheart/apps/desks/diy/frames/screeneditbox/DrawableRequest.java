/*
 * One pending drawable load for an ImageView. DrawableLoadTask calls load on its background thread
 * and apply on the UI thread. The view's tag records whether the load is done.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableRequest {

	protected final DrawableProvider provider;
	protected final ImageView view;
	protected final int type;
	protected Drawable drawable;

	public DrawableRequest(final ImageView view, final DrawableProvider provider, final int type) {
		this.provider = provider;
		this.view = view;
		this.type = type;
	}

	public void load() {
		// Compares by identity, which works because Boolean.valueOf(true) always returns the same
		// cached Boolean.TRUE. The provider receives null as its object argument.
		if (view.getTag() != Boolean.valueOf(true)) {
			drawable = provider.loadDrawable(type, null);
			view.setTag(Boolean.valueOf(true));
		}
	}

	public boolean isLoaded() {
		return view.getTag() == Boolean.valueOf(true);
	}

	public void apply( ) {
		provider.applyDrawable(view, drawable);
		
	}
}

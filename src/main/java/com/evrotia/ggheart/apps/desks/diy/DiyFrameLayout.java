package com.evrotia.ggheart.apps.desks.diy;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The launcher window's container: the frames' views are stacked in it, one over the other.
 */
public class DiyFrameLayout extends FrameLayout {
	public DiyFrameLayout(Context context) {
		super(context);
	}

	public float getLayoutWidth() {
		return getWidth();
	}

	public float getLayoutHeight() {
		return getHeight();
	}
}

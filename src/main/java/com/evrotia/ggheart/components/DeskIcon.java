/*
 * A DeskTextView whose setIcon puts the drawable above the text as the top compound drawable at
 * its intrinsic size, clearing any left, right or bottom drawable.
 */
package com.evrotia.ggheart.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * An icon with its title under it, in the launcher's font.
 */
public class DeskIcon extends DeskTextView {
	public DeskIcon(Context context) {
		super(context);
	}

	public DeskIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DeskIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setIcon(Drawable icon) {
		setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
	}
}

/*
 * Holds one gesture option's title and icon drawable; an icon id of -1 gives a null icon, and the
 * id argument is not kept.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class GestureSelectItem {
	final GestureSelectAdapter owner;

	public final CharSequence title;
	public final Drawable icon;

	public GestureSelectItem(GestureSelectAdapter owner, Resources resource, String title, int icon, int id) {
		this.owner = owner;
		this.title = title;
		if (icon != -1) {
			this.icon = resource.getDrawable(icon);
		} else {
			this.icon = null;
		}
	}
}

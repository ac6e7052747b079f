/*
 * Runnable that sets a DeskIcon's icon from a ShortCutInfo's mIcon, or from the fallback drawable
 * for any other or null object.
 */
package com.evrotia.ggheart.components;

import android.graphics.drawable.Drawable;

import com.evrotia.ggheart.data.info.ShortCutInfo;

class DeskIconIconTask implements Runnable {

	final DeskIcon icon;
	final Object info;
	final Drawable fallbackIcon;

	DeskIconIconTask(DeskIcon icon2, Object obj, Drawable drawable) {
		this.icon = icon2;
		this.info = obj;
		this.fallbackIcon = drawable;
	}

	@Override
	public void run() {
		// A ShortCutInfo with a null mIcon sets that null icon; the fallback is used only when
		// info is not a ShortCutInfo.
		if ((info != null) && (info instanceof ShortCutInfo)) {
			ShortCutInfo shortCutInfo = (ShortCutInfo) info;
			Drawable d = shortCutInfo.mIcon;
			icon.setIcon(d);
		} else {
			icon.setIcon(fallbackIcon);
		}
	}

}

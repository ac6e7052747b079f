/*
 * Runnable that sets a BubbleTextView's icon: the ShortCutInfo's mIcon when the stored object is
 * one, otherwise the fallback drawable.
 */
package com.evrotia.ggheart.components;

import android.graphics.drawable.Drawable;

import com.evrotia.ggheart.data.info.ShortCutInfo;

class BubbleTextViewIconTask implements Runnable {
	final BubbleTextView textView;
	final Object info;
	final Drawable fallbackIcon;

	BubbleTextViewIconTask(BubbleTextView bubbletextview, Object obj, Drawable drawable) {
		this.textView = bubbletextview;
		this.info = obj;
		this.fallbackIcon = drawable;
	}

	@Override
	public void run() {
		// A null info fails this check and gets the fallback, but a ShortCutInfo whose mIcon is
		// null passes that null on.
		if ((info != null) && (info instanceof ShortCutInfo)) {
			ShortCutInfo shortCutInfo = (ShortCutInfo) info;
			Drawable d = shortCutInfo.mIcon;
			textView.setIcon(d);
		} else {
			textView.setIcon(fallbackIcon);
		}
	}
}

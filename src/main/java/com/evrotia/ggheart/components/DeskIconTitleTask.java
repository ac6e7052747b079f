/*
 * Runnable that writes a title into a DeskIcon's text, keeping any user-set title, or clears the
 * text when applyTitle is false.
 */
package com.evrotia.ggheart.components;

import com.evrotia.ggheart.data.info.ShortCutInfo;

class DeskIconTitleTask implements Runnable {
	final DeskIcon icon;
	final boolean applyTitle;
	final ShortCutInfo info;
	final CharSequence title;

	DeskIconTitleTask(DeskIcon icon2, boolean flag, ShortCutInfo shortcutinfo,
			CharSequence charsequence) {
		this.icon = icon2;
		this.applyTitle = flag;
		this.info = shortcutinfo;
		this.title = charsequence;
	}

	@Override
	public void run() {
		if (applyTitle) {
			// info is dereferenced only here, so it may be null only when applyTitle is false.
			if (!info.mIsUserTitle) {
				icon.setText(title);
			}
		} else {
			icon.setText((CharSequence) null);
		}
	}
}

/*
 * Runnable that updates a BubbleTextView title: with applyTitle set it writes the given title
 * unless the shortcut has a user title, otherwise it clears the title.
 */
package com.evrotia.ggheart.components;

import com.evrotia.ggheart.data.info.ShortCutInfo;

class BubbleTextViewTitleTask implements Runnable {
	final BubbleTextView textView;
	final boolean applyTitle;
	final ShortCutInfo info;
	final CharSequence title;

	BubbleTextViewTitleTask(BubbleTextView bubbletextview, boolean flag, ShortCutInfo shortcutinfo,
			CharSequence charsequence) {
		this.textView = bubbletextview;
		this.applyTitle = flag;
		this.info = shortcutinfo;
		this.title = charsequence;
	}

	@Override
	public void run() {
		if (applyTitle) {
			// info is read only on this branch, so it must be non-null whenever applyTitle is
			// true.
			if (!info.mIsUserTitle) {
				textView.setTitle(title);
			}
		} else {
			textView.setTitle((CharSequence) null);
		}
	}
}

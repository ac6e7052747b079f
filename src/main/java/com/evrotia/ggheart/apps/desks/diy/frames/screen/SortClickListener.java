/*
 * Sorts the open folder's items when the dialog is confirmed, using the order SortChoiceListener
 * stored. 0 sorts by title, 1 by mTimeInFolder largest first, 2 smallest first.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.DialogInterface;

import java.util.Collections;

class SortClickListener implements DialogInterface.OnClickListener {

	final ScreenFrame owner;

	SortClickListener(ScreenFrame owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// -1 means no choice, so nothing changes. Any other value outside 0 to 2 skips sorting but
		// still notifies the adapter and marks the folder sorted.
		if (owner.folderSortOrder != -1) {

			if (owner.folderSortOrder == 0) {
				Collections.sort(owner.folderAnimator.getItems(),
						new TitleComparator(this));
			} else if (owner.folderSortOrder == 1) {
				Collections.sort(owner.folderAnimator.getItems(),
						new TimeDescComparator(this));
			} else if (owner.folderSortOrder == 2) {
				Collections.sort(owner.folderAnimator.getItems(),
						new TimeAscComparator(this));
			}
			owner.folderAnimator.notifyDataSetChanged();
			owner.folderSorted = true;
		}
	}
}

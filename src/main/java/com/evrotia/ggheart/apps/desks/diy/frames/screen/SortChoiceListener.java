/*
 * Records the chosen list index as owner.folderSortOrder; SortClickListener reads it to pick a
 * comparator on confirm.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.DialogInterface;

class SortChoiceListener implements DialogInterface.OnClickListener {
	final ScreenFrame owner;

	SortChoiceListener(ScreenFrame owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		owner.folderSortOrder = which;
	}
}

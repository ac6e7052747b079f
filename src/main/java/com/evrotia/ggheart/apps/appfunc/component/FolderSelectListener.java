package com.evrotia.ggheart.apps.appfunc.component;

import android.content.DialogInterface;

/**
 * A simple dialog listener to capture the sort type selection.
 */
class FolderSelectListener implements DialogInterface.OnClickListener {
	/**
	 * which is the index of the checked item. It stays on the folder until FolderConfirmListener
	 * applies it.
	 */
	final AppFuncFolder folder;

	FolderSelectListener(final AppFuncFolder folder) {
		this.folder = folder;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Store the selection, but don't sort until the confirm button is pressed.
		folder.lastSortMode = which;
	}
}

/*
 * A dialog click listener that sorts the folder by the mode last stored in lastSortMode and then
 * dismisses the folder's sort dialog, whatever button index is passed.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.content.DialogInterface;

/**
 * A dialog listener for a folder sort.
 */
class FolderConfirmListener implements DialogInterface.OnClickListener {
	final AppFuncFolder folder;

	FolderConfirmListener(final AppFuncFolder folder) {
		this.folder = folder;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		folder.sortItems(folder.lastSortMode);
		folder.sortDialog.dismiss();
	}
}

/*
 * Connects the rename dialog's OK button to DiyDockFrame.renameFolder, reading the entered text
 * from the stored InputDialog rather than from the dialog passed to onClick.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.dock;

import android.content.DialogInterface;

import com.evrotia.ggheart.apps.desks.diy.themescan.InputDialog;

class RenameClickListener implements DialogInterface.OnClickListener {
	final DiyDockFrame owner;
	final InputDialog dialog;

	RenameClickListener(DiyDockFrame owner, InputDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String folderTitle = this.dialog.getText();
		owner.renameFolder(folderTitle);
	}
}

/*
 * Dialog click handler that copies the typed folder name into the launcher's name view. It uses
 * the folder_name resource when the text is blank after trimming.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.DialogInterface;

import go.launcher.theme.KissMe.R;

class FolderNameSetListener implements DialogInterface.OnClickListener {
	final FolderEditController folderEditor;
	final ScreenEditAddGoLauncher launcher;

	FolderNameSetListener(final FolderEditController folderEditor,
			final ScreenEditAddGoLauncher launcher) {
		this.folderEditor = folderEditor;
		this.launcher = launcher;
	}

	public void onClick(DialogInterface dialog,
			int which) {
		String str = this.folderEditor.nameInput.getText();
		// Example: "  " becomes the default name, while null passes through and is set as null
		// text.
		if (str != null && str.trim().compareTo("") == 0) {
			str = this.launcher.getResources().getString(R.string.folder_name);
		}
		// The text is written through the controller's launcher, not through the launcher field
		// held here.
		this.folderEditor.launcher.nameView.setText(str);
	}
}

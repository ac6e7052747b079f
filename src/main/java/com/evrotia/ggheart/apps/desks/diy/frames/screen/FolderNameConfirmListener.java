/*
 * Dialog click handler that reads the name typed into the folder editor's input and falls back to
 * the folder_name string resource when that text is blank.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.DialogInterface;

import go.launcher.theme.KissMe.R;

/**
 *
 * 类描述:重命名文件夹确认监听
 */
class FolderNameConfirmListener implements DialogInterface.OnClickListener {
	final FolderEditController folderEditor;
	final ScreenEditAddGoLauncher launcher;

	FolderNameConfirmListener(final FolderEditController folderEditor,
			final ScreenEditAddGoLauncher launcher) {
		this.folderEditor = folderEditor;
		this.launcher = launcher;
	}

	public void onClick(DialogInterface dialog,
			int which) {
		String str = this.folderEditor.nameInput.getText();
		// A null name stays null. Only non-null text that trims to empty, such as "  ", is
		// replaced by the default.
		if (str != null && str.trim().compareTo("") == 0) {
			str = this.launcher.getResources().getString(R.string.folder_name);
		}
	}
}

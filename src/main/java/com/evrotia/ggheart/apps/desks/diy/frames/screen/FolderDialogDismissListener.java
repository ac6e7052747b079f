/*
 * Dismiss handler that clears and releases the controller's name input and marks the launcher as
 * no longer showing a dialog.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.DialogInterface;

/**
 *
 * 类描述:文件夹对话框关闭监听
 */
class FolderDialogDismissListener implements DialogInterface.OnDismissListener {
	final FolderEditController owner;

	FolderDialogDismissListener(final FolderEditController owner) {
		this.owner = owner;
	}

	public void onDismiss(DialogInterface dialog) {
		this.owner.nameInput.clear();
		// After this the controller holds no name input until one is assigned again.
		this.owner.nameInput = null;
		this.owner.launcher.dialogShowing = false;
	}
}

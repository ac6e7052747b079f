/*
 * Worker that, under the launcher's lock, rebuilds the item list and resets the selection. It
 * gives selectedFlags one false entry per item and selectedStates a new all-false array of the
 * same size. It then posts message 1 to the launcher's handler, where the grid is refreshed on the
 * main thread.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.os.Message;

import java.util.ArrayList;

class FolderItemsLoadThread extends Thread {
	final ScreenEditAddGoLauncher launcher;

	FolderItemsLoadThread(final ScreenEditAddGoLauncher param,
			final String paramString) {
		super(paramString);
		this.launcher = param;
	}

	public void run() {
		synchronized (this.launcher.lock) {
			if (this.launcher.editMode) {
				this.launcher.clearSelection();
			}
			if (this.launcher.selectedFlags == null) {
				// The list is created on first use and cleared on every run, so after refreshItems
				// its size always matches items.
				this.launcher.selectedFlags = new ArrayList();
			}
			this.launcher.selectedFlags.clear();
			this.launcher.refreshItems();
			for (Object info : this.launcher.items) {
				this.launcher.selectedFlags.add(Boolean.valueOf(false));
			}
			this.launcher.selectedStates = new boolean[this.launcher.items.size()];
			Message message = this.launcher.handler.obtainMessage();
			message.what = 1;
			this.launcher.handler.sendMessage(message);
		}
	}
}

/*
 * Worker that commits the folder-modify activity's edits while holding its lock. Delete-all,
 * move-all and mode 1 each take their own path. Otherwise it compares each item's current check
 * state with its starting state, adds newly checked applications and removes unchecked items
 * through the folder controller. A changed, non-blank name is applied to the folder directly for a
 * single item, or posted as message 2076 in the other case. After any refresh post, it sends
 * message 2 to the activity's handler.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.os.Message;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.data.info.ItemInfo;

import java.util.ArrayList;

class FolderSaveThread extends Thread {
	final ScreenModifyFolderActivity activity;
	final String folderName;

	FolderSaveThread(final ScreenModifyFolderActivity aActivity,
			final String aParm, final String aFolderName) {
		super(aParm);
		this.activity = aActivity;
		this.folderName = aFolderName;
	}

	public void run() {
		// The whole save runs under the activity's lock, so any other code synchronized on it
		// waits until the save ends.
		synchronized (this.activity.lock) {
			if (this.activity.deleteAll) {
				this.activity.deleteFolder();
			} else if (this.activity.moveAll) {
				this.activity.saveEmpty();
			} else {
				if (this.activity.mode == 1) {
					this.activity.saveEmpty();
				} else {
					int i = this.activity.items.size();
					// j records whether the contents changed in a way that needs the refresh
					// below; single-item edits never set it.
					boolean j = false;
					ArrayList addedList = new ArrayList();
					ArrayList removedList = new ArrayList();
					for (int k = 0; k < i; k++) {
						Boolean l = (Boolean) this.activity.checked
								.get(k);
						// Items whose check state equals their starting state are skipped.
						// Example: checked true with selected false is an addition, and checked
						// false with selected true is a removal.
						if (l == this.activity.selected[k]) {
							continue;
						}
						if (l) {
							// Only AppInfo2 items are collected as additions.
							if (this.activity.items.get(k) instanceof AppInfo2) {
								addedList
										.add((AppInfo2) this.activity.items.get(k));
							}
						} else {
							removedList.add((ItemInfo) this.activity.items.get(k));
						}
					}
					if (addedList.size() > 0) {
						// Applications are converted to shortcuts before they are added to the
						// folder.
						ArrayList addedItems = this.activity.toShortcuts(
								addedList);
						this.activity.folderController.addItems(
								this.activity.folderId, addedItems, false);
						if (!this.activity.singleItem) {
							j = true;
						}
					}
					if (removedList.size() > 0) {
						this.activity.folderController.removeItems(
								this.activity.folderId, removedList, false);
						if (!this.activity.singleItem) {
							j = true;
						}
					}
					// Rename only when both names exist, they differ and the new one is not blank
					// after trimming.
					if ((this.folderName != null)
							&& (this.activity.currentName != null)
							&& (!this.activity.currentName.equals(this.folderName))
							&& (!this.folderName.trim().equals(""))) {
						ArrayList modifyItems = new ArrayList();
						// Order matters: the new name goes first and the old name second.
						modifyItems.add(this.folderName);
						modifyItems.add(this.activity.currentName.toString());
						// A single item is renamed in place and pushed through updateFolder.
						// Otherwise the same two-name list is posted twice, with 1000 and then
						// 16000 as the first argument.
						if (this.activity.singleItem) {
							this.activity.folderInfo.mTitle = this.folderName;
							this.activity.folderInfo.setFeatureTitle(this.folderName);
							this.activity.folderController.updateFolder(
									this.activity.folderType, this.activity.folderInfo);
						} else {
							GoLauncher.postMessage(this, 1000, 2076, 0,
									Long.valueOf(this.activity.folderId), modifyItems);
							GoLauncher.postMessage(this, 16000, 2076, 0,
									Long.valueOf(this.activity.folderId), modifyItems);
						}
					}
					if (j) {
						// While a dialog shows, the update goes to the dock with dragPosition;
						// otherwise to the desktop with arg1 1. Both are posted to the main thread,
						// which owns the views they refresh.
						if (this.activity.showingDialog) {
							GoLauncher.postMessage(this, 6000, 3127,
									this.activity.dragPosition,
									Long.valueOf(this.activity.folderId),
									null);
						} else {
							GoLauncher.postMessage(this, 1000, 2074,
									1, Long.valueOf(this.activity.folderId),
									null);
						}
					}
					if (addedList != null) {
						addedList.clear();
					}
					// On this branch the message is sent even when nothing changed, so the handler
					// always receives the completion signal.
					Message message = this.activity.handler
							.obtainMessage();
					message.what = 2;
					this.activity.handler.sendMessage(message);
				}
			}
		}
	}
}

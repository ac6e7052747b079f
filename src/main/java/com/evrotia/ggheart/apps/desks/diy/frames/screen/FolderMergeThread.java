/*
 * Worker that merges a source folder's children into a target folder. Each non-null child has its
 * intent attached to the target through the data manager. The collected list then goes to
 * updateFolderContents and is appended to the target, and the source's unread count is added to
 * the target's. Finally it posts message 100 with the target's screen id, and the page handler
 * hides the progress bar, refreshes that folder and finishes the drag.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.os.Message;

import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;

import java.util.ArrayList;

class FolderMergeThread extends Thread {
	final ScreenFrame owner;
	final UserFolderInfo sourceFolder;
	final UserFolderInfo targetFolder;

	FolderMergeThread(final ScreenFrame par, final String pa_1,
			final UserFolderInfo folder1, final UserFolderInfo folder2) {
		super(pa_1);
		this.owner = par;
		this.sourceFolder = folder1;
		this.targetFolder = folder2;
	}

	public void run() {
		int i = this.sourceFolder.getChildCount();
		ArrayList modifyItems = new ArrayList();
		for (int j = 0; j < i; j++) {
			ShortCutInfo childInfo = this.sourceFolder.getChildInfo(j);
			// Null children are skipped, so they reach neither the data manager nor the target.
			if (childInfo == null) {
				continue;
			}
			modifyItems.add(childInfo);
			this.owner.dataManager.attachIntent(this.targetFolder,
					childInfo.mIntent);
		}
		// A folderMergeMode of 5 sets bCloseFolder; 1000 also removes and deletes the source
		// folder.
		boolean bCloseFolder = this.owner.folderMergeMode == 5;
		this.owner.updateFolderContents(this.targetFolder.mInScreenId,
				this.targetFolder, modifyItems, bCloseFolder);
		this.targetFolder.addAll(modifyItems);
		UserFolderInfo target = this.targetFolder;
		// Example: a target with 3 unread and a source with 2 unread gives the target 5.
		target.mTotleUnreadCount = target.mTotleUnreadCount
				+ this.sourceFolder.mTotleUnreadCount;
		if (this.owner.folderMergeMode == 1000) {
			this.owner.dataManager.removeFolder(this.sourceFolder);
			CellUtils.deleteFolder(this.sourceFolder);
		}
		Message message = this.owner.handler.obtainMessage();
		message.what = 100;
		// The id is wrapped in a long[] because the handler checks for that type and reads only
		// index 0.
		message.obj = new long[] { this.targetFolder.mInScreenId };
		this.owner.handler.sendMessage(message);
	}
}

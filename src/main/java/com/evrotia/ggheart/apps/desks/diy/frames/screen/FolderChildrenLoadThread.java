/*
 * Background thread that copies a folder's children into a new list, in index order. It then
 * passes that list, the folder and the folder's screen id to the ScreenFrame's
 * updateFolderContents with the close flag true.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import com.evrotia.ggheart.data.info.UserFolderInfo;

import java.util.ArrayList;

class FolderChildrenLoadThread extends Thread {
	final ScreenFrame owner;
	final UserFolderInfo folderInfo;

	FolderChildrenLoadThread(final ScreenFrame par,
			final String parm, final UserFolderInfo param) {
		super(parm);
		this.owner = par;
		this.folderInfo = param;
	}

	public void run() {
		int i = this.folderInfo.getChildCount();
		// The list is presized to the child count read just above.
		ArrayList children = new ArrayList(i);
		for (int j = 0; j < i; j++) {
			children.add(this.folderInfo.getChildInfo(j));
		}
		// This call runs on the worker thread, not on the main thread.
		this.owner.updateFolderContents(this.folderInfo.mInScreenId,
				this.folderInfo, children, true);
	}
}

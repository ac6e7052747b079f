/*
 * Main-thread handler for the folder-edit launcher, driven by message codes. Depending on the code
 * it shows a no-room toast, enables or disables the confirm button from the selection count, or
 * sizes the grid to the loaded items. On completion it notifies the launcher with 2041 and
 * finishes with result -1. Message 3 moves the count by one per toggle and recomputes selectAll
 * from limits.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.os.Handler;
import android.os.Message;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

import go.launcher.theme.KissMe.R;

class ScreenEditHandler extends Handler {
	final ScreenEditAddGoLauncher launcher;

	ScreenEditHandler(final ScreenEditAddGoLauncher launcher) {
		this.launcher = launcher;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case -1:
			CellUtils.showToast(
					R.string.tab_add_no_more_room, this.launcher);
			break;
		case 0:
			// In edit mode a count of zero or less disables confirm; any other state enables it.
			if ((this.launcher.editMode) && (this.launcher.count <= 0)) {
				this.launcher.confirmButton.setEnabled(false);
				this.launcher.confirmButton.setTextColor(-4605511);
			} else {
				this.launcher.confirmButton.setEnabled(true);
				this.launcher.confirmButton.setTextColor(-13355980);
			}
			break;
		case 1:
			// Case 1 follows FolderItemsLoadThread: items are prepared before the grid cap is set
			// to their count.
			this.launcher.prepareItems();
			this.launcher.gridAdapter.setItemCount(this.launcher.items.size());
			this.launcher.updateButtons();
			break;
		case 2:
			this.launcher.prepareItems();
			GoLauncher.sendMessage(this, 1000, 2041,
					-1, null, this.launcher.folderId);
			// -1 is the value of Activity.RESULT_OK.
			this.launcher.setResult(-1);
			this.launcher.finish();
			break;
		case 3:
			// An arg1 of -1 counts as a deselect and any other value as a select. Example: count 2
			// with arg1 -1 gives 1, which disables confirm in single-item mode.
			if (msg.arg1 == -1) {
				this.launcher.count -= 1;
			} else {
				this.launcher.count += 1;
			}
			if (((this.launcher.singleItem) && (this.launcher.count <= 1))
					|| ((this.launcher.mode == 6) && (this.launcher.count < 1))) {
				this.launcher.confirmButton.setEnabled(false);
				this.launcher.confirmButton.setTextColor(-4605511);
			} else {
				this.launcher.confirmButton.setEnabled(true);
				this.launcher.confirmButton.setTextColor(-13355980);
			}
			// In mode 6, selectAll turns on once count reaches limits[0]. In single-item mode it
			// depends only on limits[0] being below 1.
			if (this.launcher.mode == 6)
				this.launcher.selectAll = (this.launcher.count >= this.launcher.limits[0]);
			else if (this.launcher.singleItem)
				this.launcher.selectAll = (this.launcher.limits[0] < 1);
			break;
		case 6:
			// Unlike case 1, this path resizes the grid without calling prepareItems first.
			this.launcher.gridAdapter.setItemCount(this.launcher.items.size());
			this.launcher.updateButtons();
		}
	}
}

/*
 * Confirm handler for the delete-download dialog that removes the entry at the long-pressed
 * position.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

/**
 * 删除下载项对话框的确认按钮监听器
 */
class DeleteDownloadConfirmListener implements DialogInterface.OnClickListener {

	final int position;
	final DownloadItemLongClickListener parent;

	DeleteDownloadConfirmListener(DownloadItemLongClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DownloadItem item;
		// position indexes the combined list, with active downloads first and then
		// FinishedTaskList.pendingItems. Active entries are removed from the download manager
		// directly. Finished ones go through message 8, the remove-row case in DownloadHandler.
		// With 3 active items, position 5 picks pending index 2, and positions past both lists do
		// nothing.
		if (position < parent.activity.downloadItems.size()) {
			item = (DownloadItem) parent.activity.downloadItems.get(position);
			parent.activity.downloadManager.removeTask(item.taskId);
		} else if (position - parent.activity.downloadItems.size() < FinishedTaskList.pendingItems.size()) {
			item = (DownloadItem) FinishedTaskList.pendingItems.get(position - parent.activity.downloadItems.size());

			Message msg = new Message();
			// 删除列表项
			msg.what = 8;
			Bundle param = new Bundle();
			param.putInt("position", position);
			param.putLong("taskId", item.taskId);
			msg.obj = param;
			parent.activity.handler.sendMessage(msg);
		}

	}
}

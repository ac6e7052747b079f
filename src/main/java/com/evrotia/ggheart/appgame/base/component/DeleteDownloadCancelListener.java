/*
 * Cancel handler for the delete-download dialog. It does nothing, so pressing cancel only closes
 * the dialog, which AlertDialog does on its own.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.DialogInterface;

/**
 * 删除下载项对话框的取消按钮监听器
 */
class DeleteDownloadCancelListener implements DialogInterface.OnClickListener {

	final DownloadItemLongClickListener parent;

	DeleteDownloadCancelListener(DownloadItemLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {}
}

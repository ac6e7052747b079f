package com.evrotia.ggheart.apps.desks.diy.frames.drag;

import android.os.Handler;
import android.os.Message;

import com.evrotia.ggheart.data.info.ShortCutInfo;

/**
 * Handles message 1, the hover timer posted by onDragMove().
 */
class DragMessageHandler extends Handler {

	DragMessageHandler(TrashDragController trashDragController) {
		controller = trashDragController;
	}

	private final TrashDragController controller;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1 : {
				Object tag = controller.mDragView.getTag();
				// 是否可以卸载
				if (tag instanceof ShortCutInfo) {
					controller.mDragState = 2;
					controller.showUninstallTip();
				}
				break;
			}
			default :
				break;
		}
	}
}

package com.evrotia.ggheart.apps.desks.diy.frames.drag;

import android.os.Handler;
import android.os.Message;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.info.ShortCutInfo;

/**
 * The drag's timers. For a DragController it handles the edge timers (0 hovers an edge, 1 and 2
 * turn the screen); for a TrashDragController it handles message 1, the hover timer posted by
 * onDragMove().
 */
class DragMessageHandler extends Handler {
	final DragController controller;

	DragMessageHandler(DragController controller) {
		this.controller = controller;
		this.trashController = null;
	}

	DragMessageHandler(TrashDragController trashDragController) {
		controller = null;
		trashController = trashDragController;
	}

	private final TrashDragController trashController;

	@Override
	public void handleMessage(Message m) {
		if (trashController != null) {
			handleTrashMessage(m);
			return;
		}
		int delayId = m.what;
		controller.stopEdgeTimer(delayId);
		switch (delayId) {
			case 0 :
				if (controller.dragListener != null) {
					controller.dragListener.onEdgeHover(controller.dragOverlay, controller.dragArea);
				}
				break;
			case 1 :
				GoLauncher.sendMessage(this, 1000, 2055, 1, null, null);
				break;
			case 2 :
				GoLauncher.sendMessage(this, 1000, 2056, 1, null, null);
				break;
			default :
				break;
		}

	}

	private void handleTrashMessage(Message msg) {
		switch (msg.what) {
			case 1 : {
				Object tag = trashController.mDragView.getTag();
				// 是否可以卸载
				if (tag instanceof ShortCutInfo) {
					trashController.mDragState = 2;
					trashController.showUninstallTip();
				}
				break;
			}
			default :
				break;
		}
	}
}

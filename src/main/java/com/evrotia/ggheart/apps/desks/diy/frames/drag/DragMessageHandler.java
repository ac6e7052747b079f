package com.evrotia.ggheart.apps.desks.diy.frames.drag;

import android.os.Handler;
import android.os.Message;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

class DragMessageHandler extends Handler {
	final DragController controller;

	DragMessageHandler(DragController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message m) {
		int delayId = m.what;
		controller.stopEdgeTimer(delayId);
		switch (delayId) {
			case 0 :
				if (controller.dragListener != null) {
					controller.dragListener.onEdgeHover(controller.dragOverlay, controller.dragArea);
				}
				break;
			case 1 :
				GoLauncher.sendCommand(this, 1000, 2055, 1, null, null);
				break;
			case 2 :
				GoLauncher.sendCommand(this, 1000, 2056, 1, null, null);
				break;
			default :
				break;
		}

	}
}

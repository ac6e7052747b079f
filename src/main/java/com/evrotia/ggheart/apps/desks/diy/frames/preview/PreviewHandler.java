package com.evrotia.ggheart.apps.desks.diy.frames.preview;

import android.os.Handler;
import android.os.Message;

/**
 * Handles only what == 1. Every other message is ignored.
 */
class PreviewHandler extends Handler {
	final PreviewFrame controller;

	PreviewHandler(PreviewFrame frame) {
		super();
		controller = frame;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 1 :
				// obj must be a CardLayout. A null or any other type drops the message.
				if (message.obj != null && (message.obj instanceof CardLayout)) {
					controller.workspace.updateCard((CardLayout) message.obj);
					// The card for the default screen pages the workspace to it, except in compact
					// mode.
					if (message.arg1 == PreviewFrame.defaultScreen && !PreviewFrame.isCompactMode) {
						PreviewFrame.access$1500(controller, false);
						controller.workspace.setPage(PreviewFrame.defaultScreen);
					}
					// arg1 equal to arg2 locks the workspace. With nine or more cards, onManyCards
					// runs before the layout update.
					if (message.arg1 == message.arg2) {
						controller.workspace.setLocked(true);
						if (controller.screenData != null && controller.screenData.cards != null
								&& controller.screenData.cards.size() >= 9) {
							controller.workspace.onManyCards();
						}
						controller.workspace.updateLayout();
					}
				}
				break;
		}
	}
}

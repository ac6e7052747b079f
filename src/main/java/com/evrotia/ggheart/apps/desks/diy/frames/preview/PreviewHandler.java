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
					controller.workspace.addCard((CardLayout) message.obj);
					// The card for the default screen starts the zoom from it into the overview,
					// except in compact mode, which enters the overview at once.
					if (message.arg1 == PreviewFrame.defaultScreen && !PreviewFrame.isCompactMode) {
						controller.setBottomBarVisible(false);
						controller.workspace.startScroll(PreviewFrame.defaultScreen);
					}
					// arg1 equal to arg2 is the last card: the next layout with all cards shows the
					// preview. With nine or more screens the add card goes first.
					if (message.arg1 == message.arg2) {
						controller.workspace.setPendingLayout(true);
						if (controller.screenData != null && controller.screenData.cards != null
								&& controller.screenData.cards.size() >= 9) {
							controller.workspace.removeAddCard();
						}
						controller.workspace.requestLayout();
					}
				}
				break;
		}
	}
}

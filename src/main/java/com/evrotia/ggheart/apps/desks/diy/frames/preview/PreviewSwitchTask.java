package com.evrotia.ggheart.apps.desks.diy.frames.preview;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

/**
 * Command 5030: takes the card of a deleted screen out of the preview, then closes the card's
 * drag frame (10000).
 */
class PreviewSwitchTask implements Runnable {
	final PreviewFrame controller;
	final CardLayout layout;
	final int index;

	PreviewSwitchTask(PreviewFrame frame, CardLayout layout, int i) {
		controller = frame;
		this.layout = layout;
		index = i;
	}

	@Override
	public void run() {
		controller.workspace.removeCard(layout);
		controller.workspace.refreshAllCards();
		controller.workspace.updateDropY();
		GoLauncher.sendMessage(this, 10000, 6015, -1, null, null);
		controller.workspace.requestLayout();
	}
}

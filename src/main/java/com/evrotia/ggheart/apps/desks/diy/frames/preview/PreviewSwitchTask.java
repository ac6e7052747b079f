package com.evrotia.ggheart.apps.desks.diy.frames.preview;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

/**
 * Runs the switch steps on the preview workspace in a fixed order. The page at index is selected
 * only after onShow and updateLayout have run.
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
		controller.workspace.addCard(layout);
		controller.workspace.refreshPreview();
		controller.workspace.prepareSwitch();
		GoLauncher.sendMessage(this, 10000, 6015, -1, null, null);
		controller.workspace.onShow();
		controller.workspace.updateLayout();
		controller.workspace.onPageSelected(index);
		controller.workspace.onSwitchDone();
	}
}

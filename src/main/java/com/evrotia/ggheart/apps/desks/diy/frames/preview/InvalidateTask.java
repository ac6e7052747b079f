/*
 * Wraps one CardLayout and calls its invalidate each time it is run, marking that layout for
 * redraw.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.preview;

class InvalidateTask implements Runnable {
	final CardLayout cardLayout;

	InvalidateTask(CardLayout cardLayout) {
		this.cardLayout = cardLayout;
	}

	@Override
	public void run() {
		cardLayout.invalidate();
	}
}

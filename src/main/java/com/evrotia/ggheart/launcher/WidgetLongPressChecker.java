/*
 * Delayed long-press check for a widget view: it calls performLongClick only if the view is still
 * attached, has window focus, is in the same window attachment, and has not already been
 * long-pressed.
 */
package com.evrotia.ggheart.launcher;

class WidgetLongPressChecker implements Runnable {
	private int attachCount;

	final LauncherWidgetHostView view;

	WidgetLongPressChecker(LauncherWidgetHostView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.getParent() != null && view.hasWindowFocus()
				&& attachCount == view.getWindowAttachCount()
				&& !view.longPressTriggered) {
			view.performLongClick();
		}
	}

	/**
	 * Must be called when the check is scheduled; otherwise attachCount stays 0, and the
	 * comparison in run fails for any view that has been attached.
	 */
	public void recordWindowAttachCount() {
		attachCount = view.getWindowAttachCount();
	}
}

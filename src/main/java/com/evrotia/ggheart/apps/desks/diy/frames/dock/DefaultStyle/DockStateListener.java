package com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle;

/**
 * Told of the choices made in the dock's dialogs: the selected icon's swipe gesture (a code of the
 * gesture dialog), a shortcut for the place picked, and entering or leaving edit mode.
 */
public interface DockStateListener {
	void onPageChanged(int scrollOffset);

	void onShow();

	void onHide();

	void onEditModeChanged(boolean edit);
}

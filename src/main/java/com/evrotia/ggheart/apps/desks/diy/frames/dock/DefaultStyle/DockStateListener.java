package com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle;

/**
 * Told when the dock shows, hides, turns its row or enters and leaves edit mode.
 */
public interface DockStateListener {
	void onPageChanged(int scrollOffset);

	void onShow();

	void onHide();

	void onEditModeChanged(boolean edit);
}

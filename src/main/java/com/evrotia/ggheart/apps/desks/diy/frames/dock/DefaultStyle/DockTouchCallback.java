package com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle;

import android.view.View;

/**
 * Told when an icon dragged out of the dock starts and ends, and when one is long pressed.
 */
public interface DockTouchCallback {
	void setDragMode(boolean dragging);

	void onDragEnd();

	/** A dock icon was long pressed: its menu opens; false when there is none. */
	boolean acceptView(View view);
}

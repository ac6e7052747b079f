package com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle;

import java.util.ArrayList;

import android.graphics.Rect;

/**
 * Told by the dock's layouts when they start and stop arranging, when an icon is laid out and
 * when the icons (or the empty slots) changed.
 */
public interface DockListener {
	void onStart();

	void onStop();

	void onRefresh();

	void onIconLayout(DockIconView iconView, Rect target, int targetIndex);

	default void onIconsChanged(ArrayList icons) {
	}
}

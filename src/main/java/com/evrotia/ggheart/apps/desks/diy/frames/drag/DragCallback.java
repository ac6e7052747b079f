/*
 * Provides the view being dragged, which DragController checks against the dock area on each move.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.drag;

import android.view.View;

public interface DragCallback {
	/**
	 * 获取拖拽源的view
	 */
	public View getTargetView();

}

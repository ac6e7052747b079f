/*
 * Keeps MyGesture's startIndex and endIndex on the visible rows; the handler checks them before
 * restarting a preview. Scrolling cancels the preview, and going idle posts message 1.
 */
package com.evrotia.ggheart.components.diygesture.gesturemanageview;

import android.widget.AbsListView;

/**
 * Keeps the visible rows of the gesture list; a preview stops while the list scrolls.
 */
class GestureScrollListener implements AbsListView.OnScrollListener {

	final MyGesture activity;

	GestureScrollListener(MyGesture activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			activity.handler.sendEmptyMessage(1);
		} else {
			activity.cancelDrawTask();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		activity.startIndex = firstVisibleItem;
		activity.scrollOffset = firstVisibleItem;
		// With no visible rows, endIndex keeps its last value.
		if (visibleItemCount > 0) {
			activity.endIndex = firstVisibleItem + visibleItemCount - 1;
		}
	}
}

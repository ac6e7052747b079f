package com.evrotia.ggheart.components.diygesture.gesturemanageview;

import android.os.Handler;
import android.os.Message;

/**
 * 1: the list stopped scrolling, so the preview of a visible selected gesture starts again.
 */
class GestureActivityHandler extends Handler {

	final MyGesture activity;

	GestureActivityHandler(MyGesture activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && activity.selectedIndex >= activity.startIndex
				&& activity.selectedIndex <= activity.endIndex && activity.itemView != null) {
			activity.startDrawTask();
		}
	}
}

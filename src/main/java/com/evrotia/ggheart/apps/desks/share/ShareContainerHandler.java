/*
 * Runs the two steps of image loading on the handler's thread. LOAD_IMAGE calls loadImage for item
 * arg1, and REDRWA_ITEM invalidates child view arg1 so the fetched bitmap gets drawn. Any other
 * code is ignored.
 */
package com.evrotia.ggheart.apps.desks.share;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ShareContainerHandler extends Handler {
	static final int LOAD_IMAGE = 1;
	static final int REDRWA_ITEM = 0;
	final ShareContainer container;

	ShareContainerHandler(ShareContainer container) {
		this.container = container;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
			case LOAD_IMAGE:
				container.loadImage(msg.arg1);
				break;
			case REDRWA_ITEM:
				View v = container.getChildAt(msg.arg1);
				v.invalidate();
				break;

			default:
				break;
		}
	}

}

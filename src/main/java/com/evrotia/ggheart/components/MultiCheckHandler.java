package com.evrotia.ggheart.components;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Builds the multiple choice's pages again on the main thread when its data is set (message 1),
 * and moves its indicator as the grid scrolls (message 1001).
 */
class MultiCheckHandler extends Handler {
	final MultiCheckViewGroup owner;

	MultiCheckHandler(MultiCheckViewGroup owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0x01) {
			owner.refresh();
		} else if (msg.what == 1001 && owner.indicator != null) {
			owner.indicator.update(msg.arg1, (Bundle) msg.obj);
		}
	}
}

package com.evrotia.ggheart.apps.gowidget.gostore.request;

import android.os.Handler;
import android.os.Message;

/**
 * Hands the ListDataLoader's messages to it on its thread: 1 a result, 2 a failed request.
 */
class ListLoadHandler extends Handler {
	final ListDataLoader loader;

	ListLoadHandler(ListDataLoader loader) {
		this.loader = loader;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			loader.handleLoadResult(msg);
		} else if (msg.what == 2) {
			loader.handleReset(msg);
		}
	}
}

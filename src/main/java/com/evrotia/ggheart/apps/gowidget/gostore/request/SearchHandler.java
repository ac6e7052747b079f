package com.evrotia.ggheart.apps.gowidget.gostore.request;

import android.os.Handler;
import android.os.Message;

/**
 * Hands the SearchPageLoader's messages to it on its thread: 1 a result, 2 a failed request.
 */
class SearchHandler extends Handler {
	final SearchPageLoader loader;

	SearchHandler(SearchPageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			loader.handleResult(msg);
		} else if (msg.what == 2) {
			loader.handleCancel(msg);
		}
	}
}

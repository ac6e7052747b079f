package com.evrotia.ggheart.apps.gowidget.gostore.request;

import android.os.Handler;
import android.os.Message;

/**
 * Hands the ThemeListLoader's messages to it on its thread: 1 a result, 2 a failed request.
 */
class ThemeListHandler extends Handler {
	final ThemeListLoader loader;

	ThemeListHandler(ThemeListLoader loader) {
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

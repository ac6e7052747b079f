/*
 * Runs on the looper of the thread that built the adapter, receiving app ids posted by
 * DownloadReceiver and redrawing each one's cell through refreshItem.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final ThemesAdapter adapter;

	ProgressHandler(ThemesAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		adapter.refreshItem((Long) msg.obj);
	}

}

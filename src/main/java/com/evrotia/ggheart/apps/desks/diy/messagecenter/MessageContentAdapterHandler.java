/*
 * Handles message 1 from MessageContentAdapter.onDataChanged by calling notifyDataSetChanged;
 * other codes are ignored.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter;

import android.os.Handler;
import android.os.Message;

class MessageContentAdapterHandler extends Handler {

	final MessageContentAdapter adapter;

	MessageContentAdapterHandler(MessageContentAdapter adapter) {
		this.adapter = adapter;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			adapter.notifyDataSetChanged();
		}
	}
}

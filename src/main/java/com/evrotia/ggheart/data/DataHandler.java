/*
 * Bound to the looper of the thread that constructs it; starts manager updates when MSG_REFRESH
 * arrives and ignores every other message id.
 */
package com.evrotia.ggheart.data;

import android.os.Handler;
import android.os.Message;

class DataHandler extends Handler {

	final AppsDataManager manager;

	DataHandler(AppsDataManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int msgId = msg.what;
		if (msgId == AppsDataManager.MSG_REFRESH) {
			manager.startUpdates();
		}
	}
}

/*
 * Hides the activity's progress indicator when message 1 arrives, which MessageWebViewClient sends
 * after a page finishes. Other codes are ignored.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter;

import android.os.Handler;
import android.os.Message;

/**
 * 网页消息加载完成（消息 1）后隐藏进度条
 */
class MessageDialogHandler extends Handler {

	final MessageDialogContentActivity activity;

	MessageDialogHandler(MessageDialogContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			activity.hideProgress();
		}
	}
}

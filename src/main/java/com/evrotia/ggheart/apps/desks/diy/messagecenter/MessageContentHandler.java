/*
 * Reacts to codes posted to the message-content screen. Code 3 closes dialog 1 and rebuilds the
 * views. Code 4 closes the dialog, shows an update-error toast and finishes the activity.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import go.launcher.theme.KissMe.R;

class MessageContentHandler extends Handler {

	final MessageContentActivity activity;

	MessageContentHandler(MessageContentActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 3) {
			activity.removeDialog(1);
			// 刷新界面
			activity.setupViews();
		} else if (msg.what == 4) {
			activity.removeDialog(1);
			Toast.makeText(activity, R.string.msgcenter_msg_update_erro, 500).show();
			activity.finish();
		}
	}
}

/*
 * Applies updates that other code posts by message code to the message-center screen. Codes 2 and
 * 3 close dialog 1, sort the manager's messages and load them into the list. Code 5 only closes
 * the dialog, code 6 also shows an update-error toast, and code 7 shows a network-error toast and
 * leaves the dialog open.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

class MessageCenterHandler extends Handler {

	final MessageCenterActivity activity;

	MessageCenterHandler(MessageCenterActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 2) { // 刷新界面
			activity.removeDialog(1);
			ArrayList messages = activity.messageManager.getMessages();
			MessageCenterUtils.sortMessages(messages);
			// The adapter is created on the first refresh only; later refreshes hand it the new
			// list, so the same adapter stays in use.
			if (activity.adapter == null) {
				activity.adapter = new MessageListAdapter(activity, messages);
			} else {
				((MessageListAdapter) activity.adapter).setMessages(messages);
			}
			activity.listView.setAdapter(activity.adapter);
			activity.refreshCount();
		} else if (msg.what == 3) {
			activity.removeDialog(1);
			ArrayList messages = activity.messageManager.getMessages();
			// Unlike code 2, code 3 treats a null or empty list as a failed update and shows an
			// error toast instead of reloading; the count is refreshed either way.
			if (messages != null && messages.size() > 0) {
				MessageCenterUtils.sortMessages(messages);
				if (activity.adapter == null) {
					activity.adapter = new MessageListAdapter(activity, messages);
				} else {
					((MessageListAdapter) activity.adapter).setMessages(messages);
				}
				activity.listView.setAdapter(activity.adapter);
			} else {
				Toast.makeText(activity, R.string.msgcenter_msg_update_erro, 500).show();
			}
			activity.refreshCount();
		} else if (msg.what == 5) {
			activity.removeDialog(1);
		} else if (msg.what == 6) {
			activity.removeDialog(1);
			Toast.makeText(activity, R.string.msgcenter_msg_update_erro, 500).show();
		} else if (msg.what == 7) {
			Toast.makeText(activity, R.string.http_exception, 500).show();
		}
	}
}

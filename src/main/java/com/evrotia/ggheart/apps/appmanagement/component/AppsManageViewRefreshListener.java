/*
 * Forwards a click to the owning manage view's handler as a message with what 9, rather than
 * acting on it directly.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.os.Message;
import android.view.View;

class AppsManageViewRefreshListener implements View.OnClickListener {
	final AppsManageView view;

	AppsManageViewRefreshListener(AppsManageView view) {
		this.view = view;
	}

	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 9;
		view.handler.sendMessage(msg);
	}
}

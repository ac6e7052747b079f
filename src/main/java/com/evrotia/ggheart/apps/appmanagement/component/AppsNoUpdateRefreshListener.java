/*
 * Sends message 7 with arg1 1 to the container's handler, the code the activity handler uses to
 * close the no-update overlay and refresh updates.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.os.Message;
import android.view.View;

class AppsNoUpdateRefreshListener implements View.OnClickListener {
	final AppsNoUpdateViewContainer container;

	AppsNoUpdateRefreshListener(AppsNoUpdateViewContainer container) {
		this.container = container;
	}

	public void onClick(View v) {
		Message msg = container.handler.obtainMessage(7);
		msg.arg1 = 1;
		container.handler.sendMessage(msg);
	}
}

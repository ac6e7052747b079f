/*
 * Forwards a click on whatever view it is attached to as message code 5 to the owning
 * AppsManageView's handler, which decides what happens.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.os.Message;
import android.view.View;

class AppsManageViewClickListener implements View.OnClickListener {

	final AppsManageView manageView;

	AppsManageViewClickListener(AppsManageView abstractView) {
		manageView = abstractView;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 5;
		manageView.handler.sendMessage(msg);
	}

}

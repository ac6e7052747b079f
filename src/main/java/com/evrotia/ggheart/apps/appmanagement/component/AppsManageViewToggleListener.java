/*
 * Acts on a click according to the manage view's current tab: tab 0 opens the sort dialog, tab 1
 * sends handler message 7 with arg1 0, and other tabs do nothing.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.os.Message;
import android.view.View;

class AppsManageViewToggleListener implements View.OnClickListener {
	final AppsManageView view;

	AppsManageViewToggleListener(AppsManageView view) {
		this.view = view;
	}

	public void onClick(View v) {
		if (view.currentTab == 0) {
			view.showSortDialog();
		} else if (view.currentTab == 1) {
			Message msg = view.handler.obtainMessage(7);
			msg.arg1 = 0;
			view.handler.sendMessage(msg);
		}
	}
}

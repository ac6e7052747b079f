package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The SD card came or went: the installed-apps list is read again.
 */
class AppsManageViewMediaReceiver extends BroadcastReceiver {
	final AppsManageView view;

	AppsManageViewMediaReceiver(AppsManageView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		view.refreshMyApps();
	}
}

/*
 * Turns the broadcasts about apps on external storage becoming usable or unusable into event code
 * 4 on the owning registry.
 */
package com.evrotia.ggheart.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * SD卡上的程序可用或不可用时，以事件4（1 可用，2 不可用）通知观察者
 */
class ExternalAppsReceiver extends BroadcastReceiver {
	final SystemReceiverRegistry owner;

	ExternalAppsReceiver(SystemReceiverRegistry registry) {
		owner = registry;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any action other than the available action, including the unavailable one, is reported
		// with argument 2.
		boolean available = Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(intent.getAction());
		owner.broadCast(4, available ? 1 : 2, intent, null);
	}
}

/*
 * Turns the broadcasts about storage being mounted or shared into event code 5 on the owning
 * registry.
 */
package com.evrotia.ggheart.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * SD卡挂载（1）或共享（2）时，以事件5通知观察者
 */
class MediaStateReceiver extends BroadcastReceiver {
	final SystemReceiverRegistry owner;

	MediaStateReceiver(SystemReceiverRegistry registry) {
		owner = registry;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any action other than mounted is reported with argument 2.
		boolean mounted = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction());
		owner.broadCast(5, mounted ? 1 : 2, intent, null);
	}
}

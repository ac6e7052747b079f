/*
 * Holds the store and finishes it when a broadcast with the ACTIVITY_FINISH action reaches
 * onReceive. Any other action is ignored and the store stays open.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the store when a store page sends ACTIVITY_FINISH.
 */
class StoreReceiver extends BroadcastReceiver {
	final GoStore store;

	StoreReceiver(GoStore store) {
		this.store = store;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.evrotia.ggheart.apps.gowidget.gostore.ACTIVITY_FINISH".equals(intent.getAction())) {
			store.finish();
		}
	}
}

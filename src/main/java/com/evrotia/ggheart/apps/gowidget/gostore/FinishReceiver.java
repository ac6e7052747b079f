/*
 * Holds one store page and finishes it when a broadcast with the ACTIVITY_FINISH action reaches
 * onReceive. A broadcast with any other action leaves the page open.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes a store page when the store sends ACTIVITY_FINISH.
 */
class FinishReceiver extends BroadcastReceiver {
	final BaseViewActivity activity;

	FinishReceiver(BaseViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.evrotia.ggheart.apps.gowidget.gostore.ACTIVITY_FINISH".equals(intent.getAction())) {
			activity.finish();
		}
	}
}

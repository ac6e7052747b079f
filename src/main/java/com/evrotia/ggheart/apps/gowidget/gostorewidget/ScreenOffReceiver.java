package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * While the screen is off, the widget's loader fetches new items if its data is stale.
 */
class ScreenOffReceiver extends BroadcastReceiver {
	final GoStoreContentView widget;

	ScreenOffReceiver(GoStoreContentView widget) {
		this.widget = widget;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (widget.dataManager != null) {
			widget.dataManager.refreshIfStale();
		}
	}
}

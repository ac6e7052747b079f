package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * While the screen is off, the widget's loader fetches new items if its data is stale.
 */
class ScreenOffReceiver41 extends BroadcastReceiver {
	final GoStoreWidget41 widget;

	ScreenOffReceiver41(GoStoreWidget41 widget) {
		this.widget = widget;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (widget.dataManager != null) {
			widget.dataManager.refreshIfStale();
		}
	}
}

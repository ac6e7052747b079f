package com.evrotia.ggheart.apps.gowidget.gostore.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the loader's caller (request type 0) that a package was installed, so that it can show
 * the item's install state again.
 */
class PackageAddedReceiver extends BroadcastReceiver {
	final GoStoreDataLoader loader;

	PackageAddedReceiver(GoStoreDataLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!loader.destroyed) {
			loader.notifyResult(0, 0, null);
		}
	}
}

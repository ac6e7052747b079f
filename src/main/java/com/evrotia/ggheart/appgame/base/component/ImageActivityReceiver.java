/*
 * Hides the bottom bar of AppDetailImageActivity when any broadcast this receiver is registered
 * for arrives; the intent is ignored.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ImageActivityReceiver extends BroadcastReceiver {

	final AppDetailImageActivity activity;

	ImageActivityReceiver(AppDetailImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideBottomBar();
	}
}

/*
 * Hides the preview activity's bottom layout whenever a broadcast it is registered for arrives;
 * the intent's contents are not read.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 
 * <br>类描述: 大图预览接收器
 */
class ScanReceiver extends BroadcastReceiver {

	final ImageScanActivity activity;
	
	ScanReceiver(ImageScanActivity mActivity) {
		activity = mActivity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideBottomLayout();
	}

}

/*
 * Cancels the download of the activity's detailInfo through the activity's cancelDownload, passing
 * the activity itself as the first argument.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

/**
 * 取消下载
 */
class AppItemStartDownloadClickListener implements View.OnClickListener {
	final AppItemInfoAcvitity activity;

	AppItemStartDownloadClickListener(AppItemInfoAcvitity acti) {
		this.activity = acti;
	}

	@Override
	public void onClick(View v) {
		// 取消下载
		activity.cancelDownload(activity, activity.detailInfo);

	}
}

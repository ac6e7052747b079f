/*
 * Calls resumeDownload for the activity's detailInfo while isDownloadPaused is true and
 * pauseDownload otherwise; AppItemDownloadHandler sets that flag from download events.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

/**
 * 暂停或继续下载
 */
class AppItemPauseToggleClickListener implements View.OnClickListener {
	final AppItemInfoAcvitity activity;

	AppItemPauseToggleClickListener(AppItemInfoAcvitity acti) {
		this.activity = acti;
	}

	@Override
	public void onClick(View v) {
		if (activity.isDownloadPaused) {
			// 继续下载
			activity.resumeDownload(activity, activity.detailInfo);
		} else {
			// 暂停下载
			activity.pauseDownload(activity, activity.detailInfo);
		}
	}
}

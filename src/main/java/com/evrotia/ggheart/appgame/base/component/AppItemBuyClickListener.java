/*
 * Starts downloading the activity's detailInfo on click, then records the start with the
 * statistics class chosen by startGoStoreType.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;

class AppItemBuyClickListener implements View.OnClickListener {
	final AppItemInfoAcvitity activity;

	AppItemBuyClickListener(AppItemInfoAcvitity acti) {
		this.activity = acti;
	}

	@Override
	public void onClick(View v) {
		// 开始下载
		activity.downloadingPkgName = activity.detailInfo.getDisplayName();
		activity.downloadingAppId = activity.detailInfo.getLevel();
		// The item's display name and level go into the activity's download fields before
		// startDownload is called.
		activity.startDownload(activity.getApplicationContext(),
				activity.detailInfo);

		// 下载统计
		if (activity.startGoStoreType == 1) {
			// Each branch first calls setUiEnterState(activity, 1) on its own statistics class;
			// type 1 passes the level to recordIssued as a String.
			StatisticsManager.getInstance().setUiEnterState(activity, 1);
			StatisticsManager.getInstance().recordIssued(
					activity,
					activity.detailInfo.getDisplayName(),
					String.valueOf(activity.detailInfo.getLevel()), 1);
		} else if (activity.startGoStoreType == 2) {
			// Types 2 and 12 use recordDownloadStart with the numeric level plus
			// commendedCategoryId; any type other than 1, 2 or 12 records nothing.
			AppStatisticsManager.getInstance().setUiEnterState(activity, 1);
			AppStatisticsManager.getInstance().recordDownloadStart(activity,
					activity.detailInfo.getDisplayName(),
					activity.detailInfo.getLevel(), activity.commendedCategoryId, 1);
		} else if (activity.startGoStoreType == 12) {
			StatisticsRecorder.getInstance().setUiEnterState(activity, 1);
			StatisticsRecorder.getInstance().recordDownloadStart(activity,
					activity.detailInfo.getDisplayName(),
					activity.detailInfo.getLevel(), activity.commendedCategoryId, 1);
		}
	}
}

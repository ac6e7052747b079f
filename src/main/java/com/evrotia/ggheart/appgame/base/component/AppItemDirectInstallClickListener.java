/*
 * Starts downloading the item given at construction on click, then records it with the statistics
 * class picked by the activity's startGoStoreType.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailBean;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;

class AppItemDirectInstallClickListener implements View.OnClickListener {
	final AppItemInfoAcvitity activity;
	final ItemDetailBean appItem;

	AppItemDirectInstallClickListener(AppItemInfoAcvitity acti, ItemDetailBean p_appItem) {
		this.activity = acti;
		this.appItem = p_appItem;
	}

	@Override
	public void onClick(View v) {
		// 开始下载
		activity.downloadingPkgName = appItem.getDisplayName();
		activity.downloadingAppId = appItem.getLevel();
		// The item's display name and level are stored in the activity before startDownload runs.
		activity.startDownload(activity.getApplicationContext(),
				appItem);
		// 下载统计
		if (activity.startGoStoreType == 1) {
			// Each branch calls setUiEnterState(activity, 1) first; type 1 passes the level as a
			// String.
			StatisticsManager.getInstance().setUiEnterState(activity, 1);
			StatisticsManager.getInstance().recordIssued(
					activity, appItem.getDisplayName(),
					String.valueOf(appItem.getLevel()), 1);
		}

		else if (activity.startGoStoreType == 2) {
			// Unlike AppItemDownloadClickListener, types 2 and 12 call recordIssued here, with the
			// numeric level and commendedCategoryId; other types record nothing.
			AppStatisticsManager.getInstance().setUiEnterState(activity, 1);
			AppStatisticsManager.getInstance().recordIssued(activity,
					appItem.getDisplayName(),
					appItem.getLevel(), activity.commendedCategoryId, 1);
		} else if (activity.startGoStoreType == 12) {
			StatisticsRecorder.getInstance().setUiEnterState(activity, 1);
			StatisticsRecorder.getInstance().recordIssued(activity,
					appItem.getDisplayName(),
					appItem.getLevel(), activity.commendedCategoryId, 1);
		}
	}
}

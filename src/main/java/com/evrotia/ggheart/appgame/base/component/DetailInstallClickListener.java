/*
 * Starts the download of the detail page's appInfo from the install button. It records the package
 * and id being downloaded, calls startDownload and shows the download panel. It then logs with the
 * statistics class for gostoreType: finishDownload for 1, and startDownloadRecord for 2 or 13 and
 * for 12 or 14.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;

class DetailInstallClickListener implements View.OnClickListener {
	final AppDetailActivity activity;

	DetailInstallClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		//开始下载
		activity.downloadingPkgName = activity.appInfo.packageName;
		activity.downloadingAppId = activity.appInfo.appId;
		activity.startDownload(activity.getApplicationContext(), activity.appInfo);
		activity.actionButton.setVisibility(View.INVISIBLE);
		activity.downloadLayout.setVisibility(View.VISIBLE);
		if (activity.gostoreType == 1) {
			StatisticsManager.getInstance().setUiEnterState(activity, 1);
			StatisticsManager.getInstance().finishDownload(activity,
					activity.appInfo.packageName, activity.appInfo.appId, 1);
		} else if (activity.gostoreType == 2
				|| activity.gostoreType == 13) {
			AppStatisticsManager.getInstance().setUiEnterState(activity, 1);
			// Unlike the other download listeners, this records a download start rather than a
			// download request.
			AppStatisticsManager.getInstance().startDownloadRecord(activity,
					activity.appInfo.packageName, activity.appInfo.appId,
					activity.recommendCategoryId, 1);
		} else if (activity.gostoreType == 12
				|| activity.gostoreType == 14) {
			StatisticsRecorder.getInstance().setUiEnterState(activity, 1);
			StatisticsRecorder.getInstance().startDownloadRecord(activity,
					activity.appInfo.packageName, activity.appInfo.appId,
					activity.recommendCategoryId, 1);
		}
	}
}

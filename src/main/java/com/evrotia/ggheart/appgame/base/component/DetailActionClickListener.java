/*
 * Starts the download of the detail page's appInfo when its action button is tapped. It records
 * which package and id are downloading, asks the activity to start the download and swaps the
 * action button for the download panel. It then logs the request with the statistics class for
 * gostoreType: 1, then 2 or 13, then 12 or 14. Any other type logs nothing.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;

class DetailActionClickListener implements View.OnClickListener {
	final AppDetailActivity activity;

	DetailActionClickListener(AppDetailActivity activity) {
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
		// For type 1 the logging call is finishDownload, not a request record as for the other
		// types.
		if (activity.gostoreType == 1) {
			StatisticsManager.getInstance().setUiEnterState(activity, 1);
			StatisticsManager.getInstance().finishDownload(activity,
					activity.appInfo.packageName, activity.appInfo.appId, 1);
		} else if (activity.gostoreType == 2
				|| activity.gostoreType == 13) {
			AppStatisticsManager.getInstance().setUiEnterState(activity, 1);
			AppStatisticsManager.getInstance().recordDownloadRequest(activity,
					activity.appInfo.packageName, activity.appInfo.appId,
					activity.recommendCategoryId, 1);
		} else if (activity.gostoreType == 12
				|| activity.gostoreType == 14) {
			StatisticsRecorder.getInstance().setUiEnterState(activity, 1);
			StatisticsRecorder.getInstance().recordDownloadRequest(activity,
					activity.appInfo.packageName, activity.appInfo.appId,
					activity.recommendCategoryId, 1);
		}
	}
}

/*
 * Starts the download of the AppBean given at construction, which may differ from the activity's
 * appInfo. It points the activity's downloading package and id at that bean, calls startDownload
 * and shows the download panel in place of the action button. It then logs the request with the
 * statistics class for gostoreType: 1, then 2 or 13, then 12 or 14.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.appgame.base.bean.AppBean;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;

class DetailDownloadClickListener implements View.OnClickListener {
	final AppDetailActivity activity;
	final AppBean appInfo;

	DetailDownloadClickListener(AppDetailActivity activity, AppBean appBean) {
		this.activity = activity;
		this.appInfo = appBean;
	}

	@Override
	public void onClick(View v) {
		//开始下载
		activity.downloadingPkgName = appInfo.packageName;
		activity.downloadingAppId = appInfo.appId;
		activity.startDownload(activity.getApplicationContext(), appInfo);
		activity.actionButton.setVisibility(View.INVISIBLE);
		activity.downloadLayout.setVisibility(View.VISIBLE);
		// Type 1 calls finishDownload; the other matched types record a download request with
		// recommendCategoryId.
		if (activity.gostoreType == 1) {
			StatisticsManager.getInstance().setUiEnterState(activity, 1);
			StatisticsManager.getInstance().finishDownload(activity,
					appInfo.packageName, appInfo.appId, 1);
		} else if (activity.gostoreType == 2
				|| activity.gostoreType == 13) {
			AppStatisticsManager.getInstance().setUiEnterState(activity, 1);
			AppStatisticsManager.getInstance().recordDownloadRequest(activity,
					appInfo.packageName, appInfo.appId, activity.recommendCategoryId, 1);
		} else if (activity.gostoreType == 12 
				|| activity.gostoreType == 14) {
			StatisticsRecorder.getInstance().setUiEnterState(activity, 1);
			StatisticsRecorder.getInstance().recordDownloadRequest(activity,
					appInfo.packageName, appInfo.appId, activity.recommendCategoryId, 1);
		}
	}
}

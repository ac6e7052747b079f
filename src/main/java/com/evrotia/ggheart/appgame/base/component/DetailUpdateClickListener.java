/*
 * Starts the download of the detail page's app when its update button is clicked. It shows the
 * progress layout in place of the button, then records a download start with the statistics class
 * chosen by the activity's store type.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.appgame.base.bean.AppBean;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;

class DetailUpdateClickListener implements View.OnClickListener
{
	private final AppDetailActivity activity;
	private final AppBean item;
	
	DetailUpdateClickListener(AppDetailActivity owner, final AppBean appInfo)
	{
		activity = owner;
		item = appInfo;
	}

	@Override
	public void onClick(View v)
	{
		// Set before startDownload so both fields are already in place while it runs.
		activity.downloadingPkgName = item.packageName;
		activity.downloadingAppId = item.appId;
		// 开始下载
		activity.startDownload(activity.getApplicationContext(), item);

		// 按钮隐藏，进度显示
		activity.actionButton.setVisibility(View.INVISIBLE);
		// The button is swapped for progress right after starting, without waiting for the
		// download to report.
		activity.downloadLayout.setVisibility(View.VISIBLE);
		// 统计
        if (activity.gostoreType == 1)
        {
            // Store type 1 sets the entry state and calls finishDownload for this app. Types other
            // than 1, 2, 12, 13 and 14 record nothing.
            StatisticsManager.getInstance().setUiEnterState(activity, 1);
            StatisticsManager.getInstance().finishDownload(activity, item.packageName, item.appId, 1);
        }
        else if (activity.gostoreType == 2
                || activity.gostoreType == 13)
        {
            AppStatisticsManager.getInstance().setUiEnterState(activity, 1);
            // Types 2 and 13 also pass the activity's recommend category id with the start.
            AppStatisticsManager.getInstance().recordDownloadStart(activity, item.packageName,
                    item.appId, activity.recommendCategoryId, 1);
        }
        else if (activity.gostoreType == 12
                || activity.gostoreType == 14)
        {
            // Types 12 and 14 record the same start as types 2 and 13, but through
            // StatisticsRecorder.
            StatisticsRecorder.getInstance().setUiEnterState(activity, 1); 
            StatisticsRecorder.getInstance().recordDownloadStart(activity, item.packageName,
                    item.appId, activity.recommendCategoryId,
                    1);
        }		
	}
}

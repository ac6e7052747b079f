/*
 * Runs on the main thread and applies the load and refresh steps to the activity: 0 shows a retry
 * error, 1 hides the list behind the loading view, 2 builds the adapter from the loaded apps and
 * shows the list, 3 refreshes the apply button and list, 4 drops installed apps and redraws.
 * Messages 3 and 4 use the adapter, so they assume a load has already succeeded; other codes are
 * ignored.
 */
package com.evrotia.ggheart.appgame.recommend;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evrotia.ggheart.data.statistics.StatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;

class UiHandler extends Handler
{
	final AppKitsActivity activity;

	UiHandler(AppKitsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what) {
			case 0 :
				activity.progressHelper.showRetryError(new RetryClickListener(this), true);
				break;
			case 1 :
				activity.listView.setVisibility(View.GONE);
				activity.progressView.setVisibility(View.VISIBLE);
				activity.progressHelper.showLoading();
				break;
			case 2 :
				// Tab-click statistics are recorded only for entrance 1001, into the store that
				// matches type.
				if (activity.type == 1 && activity.entrance == 1001) {
					StatisticsRecorder.getInstance();
					StatisticsRecorder.recordTabClick(activity.context, activity.pageIndex, null);
				} else if (activity.type == 0 && activity.entrance == 1001) {
					StatisticsManager.getInstance();
					StatisticsManager.recordTabClick(activity.context, activity.pageIndex, null);
				}
				// Each successful load replaces the adapter; listeners are attached to existing
				// tasks before the list is shown so progress for earlier downloads is not missed.
				activity.adapter = new RecommendGridAdapter(activity, activity.recommendedApps);
				activity.attachDownloadListeners(activity.recommendedApps);
				activity.listView.setAdapter(activity.adapter);

				activity.progressView.setVisibility(View.GONE);
				activity.listView.setVisibility(View.VISIBLE);
				activity.progressHelper.hideLoading();
				break;
			case 3 :
				activity.updateApplyButton();
				activity.adapter.notifyDataSetChanged();
				break;
			case 4 :
				// The list is filtered in place and handed to the adapter again, so the adapter
				// and the activity stay on the same list.
				activity.removeInstalledApps(activity.recommendedApps);
				activity.adapter.setApps(activity.recommendedApps);
				activity.adapter.notifyDataSetChanged();
				break;
			default :
				break;
		}
	}
}

/*
 * Handles taps on a FeatureAdapter row's download button, reading the AppInfo2 that the adapter
 * stored under the download-button id tag. Size-4 items record statistics and start the download
 * through the adapter; sizes 2 and 3 go to AppClickHandler instead.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.util.Log;
import android.view.View;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;
import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;

import go.launcher.theme.KissMe.R;

/**
 * Download button click listener for the FeatureAdapter.
 * 
 */
class FeatureDownloadClickListener implements View.OnClickListener {
	final FeatureAdapter adapter;
	FeatureDownloadClickListener(FeatureAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag(R.id.feature_iphonestyle_twocell_download_btn);

		// A button that carries no AppInfo2 tag is logged and ignored.
		if (tag == null || !(tag instanceof AppInfo2)) {
			
			Log.e("FeatureAdapter", "mDownloadClickListener tag = " + tag);
			return;
		}

		final AppInfo2 item = (AppInfo2)tag;
		if (item.size == 4) {
			// Statistics go to AppStatisticsManager for entrance 71201 and StatisticsRecorder for
			// 71202; detail.id must parse as an int.
			if (adapter.entrance == 71201) {
				AppStatisticsManager.getInstance().recordIssued(
						adapter.context,
						item.detail.packageName,
						String.valueOf(item.appId),
						item.minLevel);

				AppStatisticsManager.getInstance().recordDownloadEvent(
						adapter.context,
						item.detail.packageName,
						Integer.parseInt(item.detail.id),
						String.valueOf(item.appId),
						1);
			} else if (adapter.entrance == 71202) {
				StatisticsRecorder.getInstance().recordIssued(
						adapter.context,
						item.detail.packageName,
						String.valueOf(item.appId),
						item.minLevel);

				StatisticsRecorder.getInstance().recordDownloadEvent(
						adapter.context,
						item.detail.packageName,
						Integer.parseInt(item.detail.id),
						String.valueOf(item.appId),
						1);
			}
		
			adapter.startDownload(adapter.context, item);
			
		} else if (item.size == 2 || item.size == 3) {
			int entrance = 0;
			if (adapter.entrance == 71201) {
				entrance = 2;
			} else if (adapter.entrance == 71202) {
				entrance = 12;
			}
			AppClickHandler.handleAppBean(v.getContext(), item, entrance, item.minLevel);
		}

		// Runs for every item size, including sizes that took no action above.
		if (item.detail.enabled == 1
				&& (item.detail.type == 2 || item.detail.type == 3)) {
			AppCacheCleaner.clean(item.detail.statId);
		}
	}
};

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
class DownloadClickListener2 implements View.OnClickListener {
	final FeatureAdapter adapter;
	DownloadClickListener2(FeatureAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Only the download branch of updateDownloadButton sets this tag; any other value is
		// logged and the click is ignored.
		Object tag = v.getTag(R.id.feature_iphonestyle_twocell_download_btn);

		if (tag == null || !(tag instanceof AppInfo2)) {
			
			Log.e("FeatureAdapter", "mDownloadClickListener tag = " + tag);
			return;
		}

		final AppInfo2 holder = (AppInfo2)tag;
		// Type 4 records statistics for the current entrance and downloads directly. Types 2 and 3
		// go through AppClickHandler. Other types reach only the cache check below.
		if (holder.size == 4) {
			if (adapter.entrance == 71201) {
				AppStatisticsManager.getInstance().recordIssued(
						adapter.context,
						holder.detail.packageName,
						String.valueOf(holder.appId),
						holder.minLevel);

				// detail.id must parse as an int here, or Integer.parseInt throws
				// NumberFormatException.
				AppStatisticsManager.getInstance().recordDownloadEvent(
						adapter.context,
						holder.detail.packageName,
						Integer.parseInt(holder.detail.id),
						String.valueOf(holder.appId),
						1);
			} else if (adapter.entrance == 71202) {
				StatisticsRecorder.getInstance().recordIssued(
						adapter.context,
						holder.detail.packageName,
						String.valueOf(holder.appId),
						holder.minLevel);

				StatisticsRecorder.getInstance().recordDownloadEvent(
						adapter.context,
						holder.detail.packageName,
						Integer.parseInt(holder.detail.id),
						String.valueOf(holder.appId),
						1);
			}
		
			adapter.startDownload(adapter.context, holder);
			
		} else if (holder.size == 2 || holder.size == 3) {
			int entrance = 0;
			if (adapter.entrance == 71201) {
				entrance = 2;
			} else if (adapter.entrance == 71202) {
				entrance = 12;
			}
			AppClickHandler.handleAppBean(v.getContext(), holder, entrance, holder.minLevel);
		}

		// Enabled items of type 2 or 3 have their cached data for statId cleared after any click.
		if (holder.detail.enabled == 1
				&& (holder.detail.type == 2 || holder.detail.type == 3)) {
			AppCacheCleaner.clean(holder.detail.statId);
		}
	}
};

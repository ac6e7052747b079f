/*
 * Click handler for the detail download action: it stores the item being downloaded on the
 * activity, writes an open or download record, starts the download and then adds click counts
 * through the statistics manager picked by gostoreType.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

class ItemClickListener implements View.OnClickListener {

	final ItemDetailActivity activity;

	ItemClickListener(ItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// These activity fields name the item in flight; downloadingAppId is filled from getLevel.
		activity.downloadingPkgName = activity.itemInfo.getDisplayName();
		activity.downloadingAppId = activity.itemInfo.getLevel();
		// 统计
		if (activity.newDownloadUrl != null && activity.newDownloadUrl.endsWith("")) {
			StatisticsPrefs.recordAppOpen(activity, activity.downloadingPkgName);
		} else {
			AppIdRouter.recordDownload(activity.itemInfo,
					false, activity, activity.categoryId);
		}
		StoreDownloader.downloadItem(
				activity.getApplicationContext(), activity.itemInfo);
		// Type 1 counts through StatisticsManager, type 2 through AppStatisticsManager with the
		// category id, and any other value counts nothing.
		if (activity.gostoreType == 1) {
			StatisticsManager.getInstance().addUserClick(
					activity,
					1);
			StatisticsManager.getInstance().addItemClick(
					activity,
					activity.itemInfo.getDisplayName(),
					activity.itemInfo.getLevel(),
					1);
		} else if (activity.gostoreType == 2) {
			AppStatisticsManager.getInstance().addUserClick(activity,
					1);
			AppStatisticsManager.getInstance().addItemDetailClick(
					activity,
					activity.itemInfo.getDisplayName(),
					activity.itemInfo.getLevel(),
					activity.categoryId,
					1);
		}

	}

}

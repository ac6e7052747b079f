/*
 * Handles the detail screen's other download button: it sets the activity's downloading name and
 * id, records an app open or a download, starts the download, then counts the click. It differs
 * from ItemClickListener by passing true to recordDownload and by calling addItemClick, not
 * addItemDetailClick, for type 2.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

/**
 * 详情界面按钮点击监听器，开始下载并记录统计
 */
class ItemSecondaryClickListener implements View.OnClickListener {

	final ItemDetailActivity activity;

	ItemSecondaryClickListener(ItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.downloadingPkgName = activity.itemInfo.getDisplayName();
		activity.downloadingAppId = activity.itemInfo.getLevel();
		// Taken whenever newDownloadUrl is non-null, since every string ends with the empty
		// string.
		if (activity.newDownloadUrl != null && activity.newDownloadUrl.endsWith("")) {
			StatisticsPrefs.recordAppOpen(activity, activity.downloadingPkgName);
		} else {
			AppIdRouter.recordDownload(activity.itemInfo, true, activity, activity.categoryId);
		}
		StoreDownloader.downloadItem(
				activity.getApplicationContext(), activity.itemInfo);
		// gostoreType selects the statistics backend; values other than 1 and 2 log nothing.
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
			AppStatisticsManager.getInstance().addItemClick(
					activity,
					activity.itemInfo.getDisplayName(),
					activity.itemInfo.getLevel(),
					activity.categoryId,
					1);
		}
	}

}

/*
 * Starts downloading a related resource bean rather than the activity's own item, and logs it. The
 * bean's display name and level go into the activity's downloading fields, a record goes to
 * StatisticsPrefs or to AppIdRouter with false, StoreDownloader starts the download, and the click
 * is counted by the statistics manager that gostoreType picks.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailBean;
import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

/**
 * 资源相关按钮点击监听器，开始下载资源并记录统计
 */
class ResourceActionClickListener implements View.OnClickListener {

	final ItemDetailActivity activity;
	/**
	 * Bean whose name, level and download drive every step; it stays fixed for this listener's
	 * lifetime.
	 */
	final ItemDetailBean itemBean;

	ResourceActionClickListener(ItemDetailActivity activity, ItemDetailBean itemBean) {
		this.activity = activity;
		this.itemBean = itemBean;
	}

	@Override
	public void onClick(View v) {
		activity.downloadingPkgName = itemBean.getDisplayName();
		activity.downloadingAppId = itemBean.getLevel();
		// Runs whenever newDownloadUrl is non-null, because endsWith of the empty string holds for
		// every string.
		if (activity.newDownloadUrl != null && activity.newDownloadUrl.endsWith("")) {
			StatisticsPrefs.recordAppOpen(activity, activity.downloadingPkgName);
		} else {
			AppIdRouter.recordDownload(itemBean, false, activity, activity.categoryId);
		}

		StoreDownloader.downloadItem(
				activity.getApplicationContext(), itemBean);
		if (activity.gostoreType == 1) {
			StatisticsManager.getInstance().addUserClick(
					activity,
					1);
			StatisticsManager.getInstance().addItemClick(
					activity,
					itemBean.getDisplayName(),
					itemBean.getLevel(),
					1);

		} else if (activity.gostoreType == 2) {
			AppStatisticsManager.getInstance()
					.addUserClick(activity,
							1);
			AppStatisticsManager.getInstance().addItemDetailClick(
					activity,
					itemBean.getDisplayName(),
					itemBean.getLevel(),
					activity.categoryId,
					1);
		}
	}
}

/*
 * Handles a tap on a recommended app. It records open and item statistics, then either starts a
 * store download for type 1 or, for other types, opens the bean's URL and records a result. It
 * returns false in every case, so the click is reported as not consumed.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.view.View;
import android.widget.ExpandableListView;

import com.evrotia.ggheart.apps.appmanagement.bean.RecommendedAppBean;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;

class RecommendedAppsChildClickListener implements ExpandableListView.OnChildClickListener {
	final RecommendedAppsContainer container;

	RecommendedAppsChildClickListener(RecommendedAppsContainer container) {
		this.container = container;
	}

	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		if (container.adapter != null) {
			RecommendedAppBean bean = (RecommendedAppBean) container.adapter
					.getChild(groupPosition, childPosition);
			if (bean != null) {
				AppStatisticsManager.getInstance().recordOpen(
						container.getContext(), 1);
				AppStatisticsManager.getInstance().recordItem(container.context,
						bean.packageName, Integer.valueOf(bean.appId).intValue(),
						1);
				int type = bean.type;

				if (type == 1) {
					AppStatisticsManager.getInstance().recordInstall(
							container.getContext(),
							bean.packageName,
							Integer.valueOf(bean.appId).intValue(), bean.tag);
					// Ad types 1 and 2 download as item type 1 and every other ad type as 0; for
					// example, adType 2 gives itemType 1.
					int itemType = 0;
					int adType = bean.getAdType();
					if (adType == 1 || adType == 2) {
						itemType = 1;
					}

					StoreDownloader.downloadApp(container.getContext(),
							Integer.parseInt(bean.appId), itemType,
							2, bean.tag);
				} else {
					String url = bean.url;

					// A null or empty URL skips both the open and the result record. Otherwise a
					// fixed referrer parameter is appended with '&' to the trimmed URL.
					if (url != null && !"".equals(url)) {
						url = url.trim()
								+ "&referrer=utm_source%3Dgo_launcher%26utm_medium%3Dhyperlink%26utm_campaign%3Dgo_store_ads";

						// Type 2 opens through openInApp and type 3 through openUrl; any other
						// type opens nothing but still records a result below.
						if (type == 2) {
							StoreDownloader.openInApp(container.getContext(), url);
						} else if (type == 3) {
							StoreDownloader.openUrl(container.getContext(), url);
						}
						// Ad type 7 is recorded as an install result, and every other ad type as
						// an open result.
						if (bean.getAdType() == 7) {
							AppStatisticsManager.getInstance().recordInstallResult(
									container.getContext(),
									bean.packageName,
									Integer.valueOf(bean.appId).intValue(),
									bean.tag,
									1);
						} else {
							AppStatisticsManager.getInstance().recordOpenResult(
									container.getContext(),
									bean.packageName,
									Integer.valueOf(bean.appId).intValue(),
									bean.tag,
									1);
						}
					}
				}
			}
		}
		return false;
	}
}

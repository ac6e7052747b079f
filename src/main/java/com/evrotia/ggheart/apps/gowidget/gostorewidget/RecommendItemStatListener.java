/*
 * Handles a tap on a recommended item like the plain recommended-item listener, but saves the
 * click data for the item's index before opening the store detail page. The key prefers linkKey
 * over the item id.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.data.statistics.StatisticsManager2;

class RecommendItemStatListener implements View.OnClickListener {

	final RecommendImageItem item;
	
	RecommendItemStatListener(RecommendImageItem item) {
		this.item = item;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View v) {
		//记录点击
		AppIdRouter.saveUserData(item.getContext(),
				"recommend_userdata",
				1);
		
		StatisticsManager2.getInstance(item.getContext()).recordShow(item.linkType,
				String.valueOf(item.itemId), item.linkValue, item.sortType,
				String.valueOf(2), "8887");
		
		String currRoute = item.index + "";
		AppIdRouter.saveClickData(item.getContext(), currRoute, 0, "1");
		
		//跳转
		String key = null;
		// With no link key, the detail page is addressed by the numeric item id.
		if (item.linkKey != null) {
			key = "detail/url/" + item.linkKey;
		} else {
			key  = "detail/id/" + item.itemId;
		}
		StoreDownloader.openStore(item.getContext(), item.index, key );
	}
}

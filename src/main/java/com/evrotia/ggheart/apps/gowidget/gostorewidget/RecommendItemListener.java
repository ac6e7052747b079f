/*
 * Handles a tap on a recommended item: marks recommend user data, records a show statistic with
 * the item's link fields, opens the store detail page, then records click data for the item's
 * index.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.data.statistics.StatisticsManager2;

class RecommendItemListener implements View.OnClickListener {

	final RecommendImageItem item;
	
	RecommendItemListener(RecommendImageItem item) {
		this.item = item;
	}
	@Override
	public void onClick(View v) {
		
		AppIdRouter.saveUserData(item.getContext(),
				"recommend_userdata", 1);
		
		StatisticsManager2.getInstance(item.getContext()).recordShow(item.linkType, 
				String.valueOf(item.itemId), item.linkValue, item.sortType, 
				String.valueOf(2),
				"8887");
		
		// A link key takes precedence: linkKey abc gives detail/url/abc, otherwise item id 42
		// gives detail/id/42.
		String key = null;
		if (item.linkKey != null) {
			key = "detail/url/" + item.linkKey;
		} else {
			key  = "detail/id/" + item.itemId;
		}
		StoreDownloader.openStore(item.getContext(), item.index, key );
		
		String currRoute = item.index + "";
		AppIdRouter.saveClickData(item.getContext(), currRoute, 0, "1");
		
	}

}

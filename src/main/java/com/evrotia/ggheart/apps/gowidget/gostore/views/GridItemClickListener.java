/*
 * Turns a tap on a grid cell into navigation. An ItemDetailInfo either opens ItemDetailActivity,
 * starts a download at once, or, for an ad entry, records routing and downloads through a referrer
 * link. An ItemConfig opens BaseViewActivity. Context, typeKey and the tapped item are all read
 * from the owning SimpleThemesGridView when the tap happens.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrotia.ggheart.apps.gowidget.gostore.BaseViewActivity;
import com.evrotia.ggheart.apps.gowidget.gostore.ItemDetailActivity;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemConfig;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ItemStatus;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;

import java.util.HashMap;

/**
 * 
 * 点击Grid列表项目回调
 *
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	private final SimpleThemesGridView gridView;

	GridItemClickListener(SimpleThemesGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// Without a context nothing can be started, so the tap is dropped.
		if (null != gridView.context) {
			Object item = gridView.getItemAtPosition(position);
			if (null != item) {
				if (item instanceof ItemDetailInfo) {
					ItemDetailInfo itemDetailInfo = (ItemDetailInfo) item;
					// getCount picks the action: 1 opens the detail page, 2 downloads at once, and
					// any other value does nothing.
					if (itemDetailInfo.getCount() == 1) {						
						Intent intent = new Intent();
						intent.setClass(gridView.context, ItemDetailActivity.class);
						
						String id = String.valueOf(itemDetailInfo.getReviewCount());
						String url = null;
						String adUrl = null;
						// Extras key 3 holds a detail url and key 2 an ad url; when both are
						// present the url wins and the ad branch is skipped.
						HashMap<Integer, String> extras = itemDetailInfo.getExtras();
						if (null != extras) {
							url = extras.get(3);
							adUrl = extras.get(2);
						}
						
						if (null != url) {
							intent.putExtra("url", url);
						} else if (null != adUrl) {
							// Both route calls run before the download, under this grid's typeKey,
							// even though no detail page opens.
							AppIdRouter.route(String.valueOf(itemDetailInfo.getReviewCount()),
							                  itemDetailInfo.getCategory(), gridView.context, gridView.typeKey);
							AppIdRouter.route(itemDetailInfo, ItemStatus.needsUpdate(gridView.context, itemDetailInfo.getSummary(), itemDetailInfo.getScore()), gridView.context, gridView.typeKey);
							// The fixed referrer is joined with "&", so adUrl is expected to
							// already carry a query string.
							String adUrlReferrer = adUrl
									+ "&referrer=utm_source%3Dgo_launcher%26utm_medium%3Dhyperlink%26utm_campaign%3Dgo_store_ads";
							StoreDownloader.download(gridView.context, adUrlReferrer);
							// Returning here skips the extras and startActivity below, so the ad
							// path never opens ItemDetailActivity.
							return;
						} else {
							// With neither url, the detail page is located by id, which is
							// getReviewCount as a string.
							intent.putExtra("id", id);
						}
						// 传入id和包名
						intent.putExtra("downloading_app_id",
								itemDetailInfo.getReviewCount());
						intent.putExtra("downloading_app_pkg_name",
								itemDetailInfo.getSummary());

						// 设置从哪里点击进入到详情页的
						intent.putExtra("start_commended_categoryid", gridView.typeKey);
						gridView.context.startActivity(intent);
					} else if (itemDetailInfo.getCount() == 2) {
						StoreDownloader.download(gridView.context, itemDetailInfo);
					}
				} else if (item instanceof ItemConfig) {
					// Label, path and mode of the ItemConfig become the url, title and type
					// extras.
					ItemConfig itemConfig = (ItemConfig) item;
					Intent intent = new Intent(gridView.context, BaseViewActivity.class);
					Bundle extras = new Bundle();
					extras.putString("url", itemConfig.getLabel());
					extras.putString("title", itemConfig.getPath());
					extras.putLong("type", itemConfig.getMode());
					intent.putExtras(extras);
					gridView.context.startActivity(intent);
				}
			}
		}
	}
	
}

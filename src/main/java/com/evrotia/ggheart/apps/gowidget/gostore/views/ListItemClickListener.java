/*
 * Turns a tap on a list row into navigation by the same rules as the grid listener. An
 * ItemDetailInfo opens ItemDetailActivity, downloads at once, or for an ad entry routes and
 * downloads via a referrer link. An ItemConfig opens BaseViewActivity. Each tap is first reported
 * to the list's mComponent, then mContext and sourceKey are read from the owning
 * SimpleThemesListView.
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
 * 点击列表项目回调
 *
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
	private final SimpleThemesListView listView;

	ListItemClickListener(SimpleThemesListView listView) {
		this.listView = listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// The component gets event 0 even when mContext is null or the row holds no item.
		if (listView.mComponent != null) {
			listView.mComponent.onEvent(0, null);
		}
		if (null != listView.mContext) {
			Object item = listView.getItemAtPosition(position);
			if (null != item) {
				if (item instanceof ItemDetailInfo) {
					ItemDetailInfo itemDetailInfo = (ItemDetailInfo) item;
					// A count of 1 opens the detail page and 2 downloads at once; any other count
					// is ignored.
					if (itemDetailInfo.getCount() == 1) {
						Intent intent = new Intent();
						intent.setClass(listView.mContext, ItemDetailActivity.class);

						String id = String.valueOf(itemDetailInfo.getReviewCount());
						String url = null;
						String adUrl = null;
						// Key 3 is the detail url and key 2 the ad url; a present url takes
						// priority over the ad url.
						HashMap<Integer, String> extras = itemDetailInfo.getExtras();
						if (null != extras) {
							url = extras.get(3);
							adUrl = extras.get(2);
						}

						if (null != url) {
							intent.putExtra("url", url);
						} else if (null != adUrl) {
							// Routing is recorded under sourceKey before the download, and the
							// return below then skips ItemDetailActivity.
							AppIdRouter.route(String.valueOf(itemDetailInfo.getReviewCount()), itemDetailInfo.getCategory(), listView.mContext, listView.sourceKey);
							AppIdRouter.route(itemDetailInfo, ItemStatus.needsUpdate(listView.mContext, itemDetailInfo.getSummary(), itemDetailInfo.getScore()), listView.mContext, listView.sourceKey);
							// The referrer is joined with "&", so adUrl must already contain a
							// query string.
							String adUrlReferrer = adUrl
									+ "&referrer=utm_source%3Dgo_launcher%26utm_medium%3Dhyperlink%26utm_campaign%3Dgo_store_ads";
							StoreDownloader.download(listView.mContext, adUrlReferrer);
							return;
						} else {
							// Without either url, the detail page is found by id, the string form
							// of getReviewCount.
							intent.putExtra("id", id);
						}
						// 传入id和包名
						intent.putExtra("downloading_app_id", itemDetailInfo.getReviewCount());
						intent.putExtra("downloading_app_pkg_name", itemDetailInfo.getSummary());

						// 设置从哪里点击进入到详情页的
						intent.putExtra("start_commended_categoryid", listView.sourceKey);
						listView.mContext.startActivity(intent);
					} else if (itemDetailInfo.getCount() == 2) {
						StoreDownloader.download(listView.mContext, itemDetailInfo);
					}
				} else if (item instanceof ItemConfig) {
					// Label, path and mode of the ItemConfig become the url, title and type
					// extras.
					ItemConfig itemConfig = (ItemConfig) item;
					Intent intent = new Intent(listView.mContext, BaseViewActivity.class);
					Bundle extras = new Bundle();
					extras.putString("url", itemConfig.getLabel());
					extras.putString("title", itemConfig.getPath());
					extras.putLong("type", itemConfig.getMode());
					intent.putExtras(extras);
					listView.mContext.startActivity(intent);
				}
			}
		}
	}

}

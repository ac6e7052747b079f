/*
 * Turns a finger-up on a grid cell into either the item detail screen or a direct store download.
 * It reads the item's index from the view tag that bindItem set, then checks the item's extras
 * map. Key 3 holds a URL that is passed on to the detail activity. Key 2 holds a store reference,
 * which is reported, extended with referrer parameters and downloaded without opening the
 * activity. With neither key, the activity gets the item id.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.ItemDetailActivity;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ItemStatus;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;

import java.util.HashMap;

class ItemDetailTouchListener implements View.OnTouchListener {
	final ThemesAdapter adapter;

	ItemDetailTouchListener(ThemesAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every event returns true so the whole press sequence stays with this listener, but only
		// ACTION_UP acts.
		if (event.getAction() != MotionEvent.ACTION_UP
				|| adapter.context == null)
			return true;
		Object tag = v.getTag();
		if (tag == null)
			return true;
		// The tag is the item's index in itemList (its status field), set by bindItem.
		int index = ((Integer) tag).intValue();
		if (adapter.itemList == null || index >= adapter.itemList.size())
			return true;
		ItemDetailInfo item = (ItemDetailInfo) adapter.itemList.get(index);
		if (item == null)
			return true;
		Intent intent = new Intent();
		intent.setClass(adapter.context, ItemDetailActivity.class);
		String s_id = String.valueOf(item.getReviewCount());
		String refUrl = null, ref = null;
		HashMap map = item.getExtras();
		if (map != null) {
			refUrl = (String) map.get(3);
			ref = (String) map.get(2);
		}
		// The URL takes precedence over the store reference, and the id is used only when both are
		// absent.
		if (refUrl != null) {
			intent.putExtra("url", refUrl);
		} else if (ref != null) {
			AppIdRouter.reportClick(
					String.valueOf(item.getReviewCount()), item.getCategory(), adapter.context, adapter.categoryId);
			AppIdRouter.reportClick(item, ItemStatus.needsUpdate(adapter.context,
					item.getSummary(), item.getScore()),
					adapter.context, adapter.categoryId);
			// The referrer suffix is URL-encoded: %3D is '=' and %26 is '&'.
			String url = ref
					+ "&referrer=utm_source"
					+ "%3Dgo_launcher"
					+ "%26utm_medium%3Dhyperlink"
					+ "%26utm_campaign%3D"
					+ "go_store_ads";
			StoreDownloader.download(adapter.context, url);
			// Returning here skips the intent, so the detail screen is not opened for store
			// references.
			return true;
		} else {
			intent.putExtra("id", s_id);
		}
		// These extras are added in both the URL case and the id case.
		intent.putExtra("downloading_app_id", item.getReviewCount());
		intent.putExtra("downloading_app_pkg_name", item.getSummary());
		intent.putExtra("start_commended_categoryid",
				adapter.categoryId);
		adapter.context.startActivity(intent);
		return true;
	}
}

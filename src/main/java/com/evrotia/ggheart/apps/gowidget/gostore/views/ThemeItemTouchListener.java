/*
 * Starts a download when the price area of a cell is released. It looks the item up by the tagged
 * index and records the item's id in pendingIds, so a repeated tap is ignored until refreshItem
 * removes the id after the download ends. It then reports the click and hands the item to the
 * downloader.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.view.MotionEvent;
import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ItemStatus;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;

class ThemeItemTouchListener implements View.OnTouchListener {
	final ThemesAdapter adapter;

	ThemeItemTouchListener(ThemesAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP)
			return true;
		Object tag = v.getTag();
		if (tag == null)
			return true;
		int index = ((Integer) tag).intValue();
		if (adapter.itemList == null || index >= adapter.itemList.size())
			return true;
		ItemDetailInfo item = (ItemDetailInfo) adapter.itemList.get(index);
		if (item == null)
			return true;
		long appId = item.getReviewCount();
		if (adapter.pendingIds == null)
			return true;
		// The id is boxed to Long here, matching the Long that refreshItem passes to
		// pendingIds.remove.
		if (adapter.pendingIds.indexOf(appId) < 0) {
			adapter.pendingIds.add(appId);
		} else {
			// already clicked
			return true;
		}
		// This is true only for an installed package whose listed version code needs an update; it
		// stays false for items that are not installed.
		boolean fromStore = false;
		String pkgName = item.getSummary();
		if (ItemStatus.isInstalled(adapter.context, pkgName)) {
			int versionCode = item.getScore();
			fromStore = ItemStatus.needsUpdate(adapter.context, pkgName, versionCode);
		}
		AppIdRouter.reportClick(item, fromStore, adapter.context, adapter.categoryId);
		StoreDownloader.download(adapter.context, item);
		return true;
	}
}

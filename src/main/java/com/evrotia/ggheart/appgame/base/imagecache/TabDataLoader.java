/*
 * Builds an AppCategoryInfo for one tab id on a background thread and passes it to
 * callback.onResult along with callbackId. Data comes from AppCache, or otherwise from
 * TabDataStore through TabController.orLocalTab. For viewType 19 the sorted banners become items;
 * for 14 each banner's group is looked up in AppCache; any other type is wrapped as a single
 * group. Every exit delivers only if the loader is not cancelled, then marks it cancelled.
 */
package com.evrotia.ggheart.appgame.base.imagecache;

import android.util.Log;

import com.evrotia.ggheart.appgame.base.bean.AppCategoryInfo;
import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.appgame.base.bean.AppSortItem;
import com.evrotia.ggheart.appgame.base.netlog.AppCache;
import com.evrotia.ggheart.appgame.base.netlog.TabDataStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class TabDataLoader extends Thread {
	private int itemId;
	private String title;
	private int sourceType;
	private LoadCallback callback;
	private int callbackId;
	/**
	 * Guards the cancelled flag, because cancel may be called from a thread other than the one
	 * running run.
	 */
	private Object lock = new Object();
	private boolean cancelled = false;
	
	public TabDataLoader(int itemId, String title, int sourceType, int callbackId, LoadCallback callback) {
		this.itemId = itemId;
		this.title = title;
		this.sourceType = sourceType;
		this.callbackId = callbackId;
		this.callback = callback;
		setPriority(MAX_PRIORITY);
	}
	
	public void cancel() {
		synchronized (lock) {
			cancelled = true;
		}
	}
	
	public boolean isCancelled() {
		boolean result;
		synchronized (lock) {
			result = cancelled;
		}
		
		return result;
	}
	
	@Override
	public void run() {
		AppCategoryInfo category = new AppCategoryInfo();
		category.page = itemId;
		category.nextCursor = title;
		// An id of -1 skips any lookup and delivers a category with only page and nextCursor set.
		if (itemId == -1) {
			if (!isCancelled()) {
				callback.onResult(category, callbackId);
				cancel();
			}
			
			return;
		}
		
		AppListResult listResult = AppCache.get(itemId);
		if (listResult == null) {
			listResult = TabController.orLocalTab(
					TabDataStore.load(TabController.instance.getContext(), itemId), sourceType);
		}
		
		if (listResult == null) {
			if (!isCancelled()) {
				callback.onResult(category, callbackId);
				cancel();
			}
			
			return;
		}
		
		// Only this branch sets loaded. pending gets one null per item, and total ends as the
		// index of the last banner whose count is 1. For example, counts [0,1,1] give a total of
		// 2.
		if (listResult.viewType == 19) {
			category.loaded = true;
			List<AppSortItem> banners = listResult.banners;
			if (banners == null || banners.size() == 0) {
				if (!isCancelled()) {
					callback.onResult(category, callbackId);
					cancel();
				}
				
				return;
			}
			
			// Sorts the result's banner list in place, using AppSortItem's natural order.
			Collections.sort(banners);
			category.items = banners;
			category.pending = new ArrayList<>();
			for (int i = 0; i < category.items.size(); i++) {
				category.pending.add(null);
				if (banners.get(i).count == 1) {
					category.total = i;
				}
			}
			
			if (!isCancelled()) {
				callback.onResult(category, callbackId);
				cancel();
			}
			
			return;
		}
		
		if (listResult.viewType == 14) {
			List<AppSortItem> banners = listResult.banners;
			if (banners == null || banners.size() == 0) {
				if (!isCancelled()) {
					callback.onResult(category, callbackId);
					cancel();
				}
				
				return;
			}
			
			Collections.sort(banners);
			List<AppListResult> hotList = new ArrayList<AppListResult>();
			List<String> recentList = new ArrayList<String>();
			List<String> featuredList = new ArrayList<String>();
			// A group missing from AppCache is built fresh for levels 2, 3, 5 and 6; any other
			// level is logged and skipped. The three lists therefore stay aligned index by index.
			// total counts positions in hotList: with three banners, the second skipped and the
			// third having count 1, total is 1.
			for (int i = 0; i < banners.size(); i++) {
				AppSortItem item = banners.get(i);
				int groupId = item.groupId;
				AppListResult data = AppCache.get(groupId);
				if (data == null) {
					if (item.level  == 2 || item.level == 3 || item.level == 5 || item.level == 6) {
						data = new AppListResult();
						data.groupId = groupId;
						data.viewType = TabController.typeForLevel(item.level);
					} else {
						Log.e("TabController", groupId + " data is null,but it should be in tabDataCache --");
						continue;
					}
				}

				hotList.add(data);
				recentList.add(item.label);
				featuredList.add(item.groupName);
				if (item.count == 1) {
					category.total = hotList.size() - 1;
				}
			}

			category.hotList = hotList;
			category.recentList = recentList;
			category.featuredList = featuredList;
			if (!isCancelled()) {
				callback.onResult(category, callbackId);
				cancel();
			}
			
			return;
		}
		
		// Any other view type becomes a single group, with label "1", the loader's title as its
		// name, and total 0.
		List<AppListResult> resultList = new ArrayList<AppListResult>();
		resultList.add(listResult);
		category.hotList = resultList;
		category.total = 0;
		List<String> labelList = new ArrayList<String>();
		labelList.add("1");
		category.recentList = labelList;
		List<String> gnameList = new ArrayList<String>();
		gnameList.add(title);
		category.featuredList = gnameList;
		if (!isCancelled()) {
			callback.onResult(category, callbackId);
			cancel();
		}
	}
}

/*
 * Background thread that preloads the root group and, when it holds a participate entry for
 * loadId, that entry's group and its level-zero subgroups, taking each from the cache or else from
 * the loader. On success it saves the loaded groups and starts a TabDataLoader with the given tag,
 * id and callback. It then loads categories for every collected group id and shows them. Any miss
 * or exception before the loader starts falls back to hiding the loading indicator and starting
 * the TabDataLoader without preloaded groups.
 */
package com.evrotia.ggheart.appgame.base.imagecache;

import android.util.Log;

import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.appgame.base.bean.AppSortItem;
import com.evrotia.ggheart.appgame.base.netlog.AppCache;
import com.evrotia.ggheart.appgame.base.netlog.AppLoader;

import java.util.ArrayList;
import java.util.List;

final class PrevLoadThread extends Thread {
	final int loadId;
	final String tag;
	final LoadCallback callback;

	PrevLoadThread(String name, int loadId, String tag, LoadCallback callback) {
		super(name);
		this.loadId = loadId;
		this.tag = tag;
		this.callback = callback;
	}

	@Override
	public void run() {
		boolean success = false;
		boolean loaderStarted = false;
		try {

			// The cached root is used first, and the loader is called only on a miss.
			AppListResult rootResult = AppCache.get(0);
			if (rootResult == null) {
				rootResult = AppLoader.loadGroup(TabController.componentManager.getCurrentTabId(), 0, 1);
			}
			if (rootResult != null) {
				// Only a root of view type 19 that has banners is searched for the entry matching
				// loadId.
				if (rootResult.viewType == 19 && rootResult.banners != null) {
					AppSortItem item = TabController.getParticipateTab(rootResult.banners, loadId);
					if (item != null) {
						success = true;
						List results = new ArrayList();
						results.add(rootResult);
						List latestGroups = new ArrayList();
						// Group 0 is always part of the final category request, even when the root
						// came from the cache.
						latestGroups.add(0);
						//get first group
						if (item.level == 0) {
							int groupId = item.groupId;
							latestGroups.add(groupId);
							// On a cache hit the group is not added to results, so only freshly
							// loaded groups are saved below.
							AppListResult groupResult = AppCache.get(groupId);
							if (groupResult == null) {
								groupResult = AppLoader.loadGroup(TabController.componentManager.getCurrentTabId(), groupId, 1);
								if (groupResult == null) {
									success = false;
								} else {
									results.add(groupResult);
								}
							}
							//get group list subgroups
							if (success && item.level == 0) {
								if (groupResult.viewType == 14 && groupResult.banners != null) {
									for (Object data : groupResult.banners) {
										AppSortItem bannerItem = (AppSortItem) data;
										int groupId2 = bannerItem.groupId;
										// Only level-zero subgroups are collected, and a single
										// failed subgroup load stops the loop and abandons the
										// preload.
										if (bannerItem.level == 0) {
											latestGroups.add(groupId2);
											AppListResult subgroupResult = AppCache.get(groupId2);
											if (subgroupResult == null) {
												//load subgroup
												subgroupResult = AppLoader.loadGroup(TabController.componentManager.getCurrentTabId(), groupId2, 1);
												if (subgroupResult == null) {
													success = false;
													break;
												}
												results.add(subgroupResult);
											}
										}
									}
								}
							}
						}

						if (success) {
							AppCache.saveGroups(results);

							// loaderStarted is set right after start, so an exception in the
							// category load below does not make the fallback start a second
							// loader.
							TabController.tabDataLoader = new TabDataLoader(0, tag, loadId, 0, callback);
							TabController.tabDataLoader.start();
							loaderStarted = true;

							// For example, root entry group 5 with subgroups 8 and 9 gives
							// groupIds {0, 5, 8, 9}.
							int[] groupIds = new int[latestGroups.size()];
							for (int i = 0; i < latestGroups.size(); i++) {
								groupIds[i] = (Integer) latestGroups.get(i);
							}
							List categories = AppLoader.loadGroups(TabController.componentManager.getContext(),
									TabController.componentManager.getCurrentTabId(), groupIds);
							if (categories != null) {
								TabController.showItems(categories);
							}
							// Returning here skips the fallback.
							return;
						} else {
							Log.e("TabController", "prevLoad fail");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// preloading did not finish, load the tab data directly
		if (loaderStarted) {
			// This is reached when an exception was thrown after the loader started, and the
			// running loader is left as it is.
			return;
		}
		// This is reached when there was no matching entry, a load failed, or an exception was
		// thrown before the loader started.
		TabController.componentManager.hideLoading();
		TabController.tabDataLoader = new TabDataLoader(0, tag, loadId, 0, callback);
		TabController.tabDataLoader.start();
	}
}

package com.evrotia.ggheart.appgame.base.imagecache;

import android.util.Log;

import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.appgame.base.bean.AppSortItem;
import com.evrotia.ggheart.appgame.base.netlog.AppCache;
import com.evrotia.ggheart.appgame.base.netlog.AppLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Caches group 0 and the participating tab's groups, then starts the tab data loader; any failure
 * falls back to a plain load.
 */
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

			AppListResult result0 = AppCache.get(0);
			if (result0 == null) {
				result0 = AppLoader.loadGroup(TabController.componentManager.getCurrentTabId(), 0, 1);
			}
			if (result0 != null) {
				// Groups are walked only for a first group with this total and banners; otherwise
				// the direct load runs.
				if (result0.viewType == 19 && result0.banners != null) {
					AppSortItem item = TabController.getParticipateTab(result0.banners, loadId);
					if (item != null) {
						success = true;
						List results = new ArrayList();
						results.add(result0);
						List latestGroups = new ArrayList();
						// Group 0 always heads the id list later passed to loadGroups.
						latestGroups.add(0);
						//get first group
						if (item.level == 0) {
							int groupId = item.groupId;
							latestGroups.add(groupId);
							AppListResult result1 = AppCache.get(groupId);
							// Cached groups are listed by id but not added to results, so only
							// fresh loads are saved again.
							if (result1 == null) {
								result1 = AppLoader.loadGroup(TabController.componentManager.getCurrentTabId(), groupId, 1);
								if (result1 == null) {
									success = false;
								} else {
									results.add(result1);
								}
							}
							//get group list subgroups
							if (success && item.level == 0) {
								if (result1.viewType == 14 && result1.banners != null) {
									for (Object data : result1.banners) {
										AppSortItem bannerItem = (AppSortItem) data;
										int groupId2 = bannerItem.groupId;
										// Only level-0 banners are followed, and one failed
										// subgroup load aborts the whole preload.
										if (bannerItem.level == 0) {
											latestGroups.add(groupId2);
											AppListResult result2 = AppCache.get(groupId2);
											if (result2 == null) {
												//load subgroup
												result2 = AppLoader.loadGroup(TabController.componentManager.getCurrentTabId(), groupId2, 1);
												if (result2 == null) {
													success = false;
													break;
												}
												results.add(result2);
											}
										}
									}
								}
							}
						}

						if (success) {
							AppCache.saveGroups(results);

							// Tab data loading starts before the category fetch, and the return
							// below skips the fallback loader.
							TabController.tabDataLoader = new TabDataLoader(0, tag, loadId, 0, callback);
							TabController.tabDataLoader.start();
							loaderStarted = true;

							int[] groupIds = new int[latestGroups.size()];
							for (int i = 0; i < latestGroups.size(); i++) {
								groupIds[i] = (Integer) latestGroups.get(i);
							}
							List categories = AppLoader.loadGroups(TabController.componentManager.getContext(),
									TabController.componentManager.getCurrentTabId(), groupIds);
							if (categories != null) {
								TabController.showItems(categories);
							}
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
			return;
		}
		TabController.componentManager.hideLoading();
		TabController.tabDataLoader = new TabDataLoader(0, tag, loadId, 0, callback);
		TabController.tabDataLoader.start();
	}
}

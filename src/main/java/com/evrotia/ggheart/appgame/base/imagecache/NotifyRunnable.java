/*
 * Saves a list of group results into the app cache, and when exactly one tab is cached, refreshes
 * the view of each result's group from the cache.
 */
package com.evrotia.ggheart.appgame.base.imagecache;

import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.appgame.base.component.AppGameView;
import com.evrotia.ggheart.appgame.base.netlog.AppCache;

import java.util.List;

final class NotifyRunnable implements Runnable {
	final List results;

	NotifyRunnable(List list) {
		results = list;
	}

	@Override
	public void run() {
		if (AppCache.getTabCount() > 0) {
			AppCache.saveGroups(results);
			// With more than one tab, results are saved but no view is refreshed.
			if (AppCache.getTabCount() == 1) {
				for (Object obj : results) {
					AppListResult result = (AppListResult) obj;
					if (result != null) {
						int pageIndex = result.groupId;
						// The view is updated with the cached entry for that group id, not with
						// the list element itself.
						AppListResult appResult = AppCache.get(pageIndex);
						AppGameView view = TabController.componentManager.getAppGameView(pageIndex);
						if (view != null) {
							view.updateAppInfo(appResult, true);
						}
					}
				}
			}
		}
	}
}

package com.evrotia.ggheart.appgame.base.netlog;

import android.content.Context;

import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches a group that is not in the memory cache and keeps it there.
 */
public class TabDataStore {

	public static AppListResult load(Context context, int groupId) {
		AppListResult result = AppLoader.loadGroup(TabController.componentManager.getCurrentTabId(),
				groupId, 1);
		if (result != null) {
			List list = new ArrayList();
			list.add(result);
			AppCache.saveGroups(list);
		}
		return result;
	}
}

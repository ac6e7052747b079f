package com.evrotia.ggheart.appgame.base.imagecache;

import com.evrotia.ggheart.appgame.base.bean.AppCategoryInfo;
import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.appgame.base.bean.AppSortItem;
import com.evrotia.ggheart.appgame.base.component.TabManageView;
import com.evrotia.ggheart.appgame.base.netlog.AppCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab navigation of the app and game centers: loads the tab bar (group 0), the content of the
 * selected tab, and pages opened over it, and hands each result to the TabManageView. Loads run
 * on threads; the view posts what it gets to its own thread.
 */
public class TabController {
	public static TabManageView componentManager;
	public static TabManageView instance;
	static LoadCallback loadCallback = new CacheSaveCallback();
	static TabDataLoader tabDataLoader;
	private static Thread prevLoadThread;
	private static int tabId;
	private static String tabTitle;
	private static int entrance;

	public static void setTabManageView(TabManageView view) {
		componentManager = view;
		instance = view;
	}

	/** Loads the tab bar and the tab tabId (0: the default tab) into an empty cache. */
	public static void showTab(int id, String title, int entranceId, Object extra, boolean push) {
		tabId = id;
		tabTitle = title;
		entrance = entranceId;
		cancelRefresh();
		AppCache.clear();
		componentManager.showLoading();
		prevLoadThread = new PrevLoadThread("TabController", id, title, loadCallback);
		prevLoadThread.start();
	}

	/** The banner with this group id, else the default one (count 1), else the first. */
	public static AppSortItem getParticipateTab(List banners, int groupId) {
		AppSortItem found = null;
		for (Object o : banners) {
			AppSortItem item = (AppSortItem) o;
			if (groupId > 0 && item.groupId == groupId) {
				return item;
			}
			if (found == null && item.count == 1) {
				found = item;
			}
		}
		return found != null || banners.isEmpty() ? found : (AppSortItem) banners.get(0);
	}

	/** View type of the tabs that the launcher fills itself, by level; -1 for server tabs. */
	public static int typeForLevel(int level) {
		switch (level) {
			case 2:
				return 1; // my apps
			case 3:
				return 2; // my games
			case 5:
				return 17; // search
			case 6:
				return 3; // updates
			default:
				return -1;
		}
	}

	/** The stored result; a local tab (by level) shows as its own view type whatever is stored. */
	static AppListResult orLocalTab(AppListResult stored, int level) {
		if (typeForLevel(level) != -1) {
			AppListResult result = stored != null ? stored : new AppListResult();
			result.viewType = typeForLevel(level);
			return result;
		}
		return stored;
	}

	/** Loads the content of the selected tab of the bar. */
	public static void onTabSelected(AppCategoryInfo group, int index) {
		AppSortItem item = (AppSortItem) group.items.get(index);
		if (tabDataLoader != null) {
			tabDataLoader.cancel();
		}
		tabDataLoader = new TabDataLoader(item.groupId, item.groupName, item.level, index,
				new ForwardCallback());
		tabDataLoader.start();
	}

	/** Opens a group as a page over the current one. */
	public static void openCategory(int groupId, String name, int level, Object extra, boolean push) {
		if (tabDataLoader != null) {
			tabDataLoader.cancel();
		}
		componentManager.showLoading();
		tabDataLoader = new TabDataLoader(groupId, name, level, 0, loadCallback);
		tabDataLoader.start();
	}

	/** Opens a group given by its id as text (a banner's address). */
	public static void openTab(String name, String groupId, int level, Object extra, boolean push) {
		try {
			openCategory(Integer.parseInt(groupId.trim()), name, level, extra, push);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Leaves the page on top and shows the one below it. */
	public static void goBack() {
		if (AppCache.getTabCount() > 1) {
			AppCache.popCategory();
			componentManager.showPrevious();
		}
	}

	/** Goes back to the tab bar. */
	public static void showTabs() {
		while (AppCache.getTabCount() > 1) {
			goBack();
		}
	}

	public static void onEmpty() {
		componentManager.showError();
	}

	public static void showItems(List results) {
		componentManager.post(new NotifyRunnable(new ArrayList(results)));
	}

	public static boolean isRefreshing() {
		return (prevLoadThread != null && prevLoadThread.isAlive())
				|| (tabDataLoader != null && tabDataLoader.isAlive() && !tabDataLoader.isCancelled());
	}

	public static void cancelRefresh() {
		if (tabDataLoader != null) {
			tabDataLoader.cancel();
		}
		if (prevLoadThread != null) {
			prevLoadThread.interrupt();
		}
	}

	/** Loads the whole center again from the server. */
	public static void refresh() {
		showTab(tabId, tabTitle, entrance, null, true);
	}

}

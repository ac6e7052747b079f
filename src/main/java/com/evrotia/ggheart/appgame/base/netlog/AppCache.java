package com.evrotia.ggheart.appgame.base.netlog;

import com.evrotia.ggheart.appgame.base.bean.AppCategoryInfo;
import com.evrotia.ggheart.appgame.base.bean.AppListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The center's memory cache: the loaded groups by id, and the stack of categories on screen (the
 * first is the tab bar, each later one a page opened over it).
 */
public class AppCache {
	private static final Map groups = new HashMap();
	private static final List tabs = new ArrayList();

	public static synchronized AppListResult get(int groupId) {
		return (AppListResult) groups.get(groupId);
	}

	/** Stores each result under its page index; null entries are skipped. */
	public static synchronized void saveGroups(List results) {
		for (Object o : results) {
			if (o != null) {
				groups.put(((AppListResult) o).groupId, o);
			}
		}
	}

	public static synchronized void remove(int groupId) {
		groups.remove(groupId);
	}

	public static synchronized void saveCategory(AppCategoryInfo category) {
		tabs.add(category);
	}

	/** Removes and returns the top category, or null with none. */
	public static synchronized AppCategoryInfo popCategory() {
		return tabs.isEmpty() ? null : (AppCategoryInfo) tabs.remove(tabs.size() - 1);
	}

	public static synchronized AppCategoryInfo topCategory() {
		return tabs.isEmpty() ? null : (AppCategoryInfo) tabs.get(tabs.size() - 1);
	}

	/** How many categories are on screen. */
	public static synchronized int getTabCount() {
		return tabs.size();
	}

	public static synchronized void clear() {
		groups.clear();
		tabs.clear();
	}
}

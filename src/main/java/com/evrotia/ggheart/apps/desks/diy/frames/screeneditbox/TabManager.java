/*
 * Creates edit tabs on first request and caches them by name. Only "apps" is built in the
 * constructor. getTab builds a missing tab, while findTab and hideTab look at the cache only.
 * resolveTab maps a tab to the one it goes back to, getTabMode reads a cached tab's tabIndex, and
 * destroy releases every cached tab. No tab should be requested after destroy, because the context
 * is gone by then.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import android.content.Context;

import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.AddGoWidgetTab;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.AddItemTab;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.AppListTab;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.BaseEditTab;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.EffectsTab;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.GoWallpaperTab;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.GoWidgetsTab;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.LockerTab;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.ShortcutTab;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.ThemeEditTab;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.ThemeLockerTab;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.ThemeTab;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.WallpaperTab;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TabManager {

	private HashMap tabs;
	private Context context;

	public TabManager(Context context) {
		this.context = context;
		this.tabs = new HashMap();

		initTabs();
	}

	private void initTabs() {

		String tab = "apps";
		BaseEditTab newTab = new AddItemTab(context, tab, 1);
		tabs.put(tab, newTab);
	}

	/**
	 * If creating the tab throws, the exception is swallowed and null is returned. Nothing is
	 * cached in that case, so the next call tries again.
	 */
	public BaseEditTab getTab(String tab) {

		BaseEditTab targetTab = (BaseEditTab) tabs.get(tab);
		if (null == targetTab) {
			try {
				targetTab = createTab(tab);

			} catch (Exception e) {
			}
		}

		return targetTab;
	}

	/**
	 * finds a tab in the cache (without creating the tab)
	 * 
	 * @param tab
	 * @return the tab or null if it was not yet created
	 */
	public BaseEditTab findTab(String tab) {
		BaseEditTab targetTab = (BaseEditTab) tabs.get(tab);
		return targetTab;
	}

	/**
	 * Hides a cached tab
	 * 
	 * @param tab
	 */
	public void hideTab(String tab) {
		BaseEditTab targetTab = (BaseEditTab) tabs.get(tab);
		if (null != targetTab) {
			targetTab.onHide();
		}
	}

	/**
	 * Each name maps to one tab class and mode.
	 */
	private BaseEditTab createTab(String tab) {

		// the last argument is the tab mode: 1 main, 2 inside a main tab, 3 add item
		BaseEditTab targetTab = (BaseEditTab) tabs.get(tab);
		if (targetTab == null) {
			if (tab.equals("apps")) {
				targetTab = new AddItemTab(context, "apps", 1);

			} else if (tab.equals("wallpaper")) {
				targetTab = new GoWallpaperTab(context, tab, 1);

			} else if (tab.equals("themelocker")) {
				targetTab = new ThemeLockerTab(context, tab, 1);

			} else if (tab.equals("effects")) {
				targetTab = new EffectsTab(context, tab, 1);

			} else if (tab.equals("theme")) {
				targetTab = new ThemeEditTab(context, tab, 2);

			} else if (tab.equals("locker")) {
				targetTab = new LockerTab(context, tab, 2);

			} else if (tab.equals("gowallpaper")) {
				targetTab = new WallpaperTab(context, tab, 2);

			} else if (tab.equals("gowidgets")) {
				targetTab = new GoWidgetsTab(context, tab, 2);

			} else if (tab.equals("add_apps")) {
				targetTab = new ThemeTab(context, tab, 3);

			} else if (tab.equals("add_folder")) {
				targetTab = new AppListTab(context, tab, 3);

			} else if (tab.equals("add_goshortcut")) {
				targetTab = new ShortcutTab(context, tab, 3);

			} else if (tab.equals("add_gowidget")) {
				targetTab = new AddGoWidgetTab(context, tab, 3);
			}

			// An unknown name leaves targetTab null, and that null is stored under the name.
			// getTab still returns null and retries creation on the next call.
			tabs.put(tab, targetTab);

		}

		return targetTab;
	}

	public void removeTab(String tab) {

		// tab + "" is the same string as tab. Only a non-null cached tab is removed, and it is not
		// released.
		BaseEditTab targetTab = (BaseEditTab) tabs.get(tab);
		if (null != targetTab) {

			if (null != tabs.get(tab + "")) {
				tabs.remove(tab + "");
			}
		}
	}

	public void destroy() {
		
		// Each tab is released and unhooked from its edit box and callback before the map is
		// cleared.
		for (Map.Entry entry : (Set<Map.Entry>) tabs.entrySet()) {

			BaseEditTab tab = (BaseEditTab) entry.getValue();
			if (null != tab) {

				tab.release();
				tab.setEditBox(null);
				tab.setCallback(null);
				tab.editBox = null;

			}

		}
		tabs.clear();
		context = null;
		
	}

	/**
	 * Returns 1 for a tab that is not cached or is unknown. Only tabs already created report their
	 * own tabIndex.
	 */
	public int getTabMode(String tab) {
		int result = 1;
		if (null != tabs) {
			BaseEditTab bet = (BaseEditTab) tabs.get(tab);
			if (null != bet) {
				result = bet.tabIndex;
			}
		}
		return result;
	}

	/**
	 * Returns the tab to go back to from the given tab ("apps" if none applies)
	 */
	public BaseEditTab resolveTab(String tab) {

		// Every name not listed, "apps" among them, goes back to "apps". The target is created if
		// needed, so "add_gowidget" creates the "gowidgets" tab.
		String target = "apps";
		if (tab.equals("theme")) {
			target = "themelocker";
		}
		else if (tab.equals("locker")) {
			target = "themelocker";
		}
		else if (tab.equals("gowidgets")) {
			target = "apps";
		}
		else if (tab.equals("gowallpaper")) {
			target = "wallpaper";
		}
		else if (tab.equals("add_apps")) {
			target = "apps";
		}
		else if (tab.equals("add_folder")) {
			target = "apps";
		}
		else if (tab.equals("add_goshortcut")) {
			target = "apps";
		}else if (tab.equals("add_gowidget")) {
			target = "gowidgets";
		}

		return getTab(target);
	}

}

package com.evrotia.ggheart.apps.desks.dock;

import java.util.HashMap;

import android.content.Context;

import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.theme.DeskThemeManager;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.data.theme.bean.DeskThemeBean;
import com.evrotia.ggheart.data.theme.bean.DeskThemeBean.DockBean;

/**
 * The dock's part of each theme (its default items, icons and size), by theme package. The
 * applied theme's comes from the desktop theme in use; any other theme has the plain dock.
 */
public class DockBeanManager {
	private static DockBeanManager instance;
	private final Context context;
	private final HashMap<String, DockBean> beans = new HashMap<String, DockBean>();

	private DockBeanManager(Context context) {
		this.context = context;
	}

	public static synchronized DockBeanManager getInstance(Context context) {
		if (instance == null) {
			instance = new DockBeanManager(context.getApplicationContext() != null
					? context.getApplicationContext() : context);
		}
		return instance;
	}

	public synchronized DockBean getDockBean(String themePackage) {
		String key = themePackage != null ? themePackage : "";
		if (key.equals(ThemeManager.getCurrentThemeName(context))) {
			DeskThemeManager desk = DataManager.getInstance().getDeskThemeManager();
			DeskThemeBean theme = desk != null ? desk.getDeskTheme() : null;
			if (theme != null && theme.mDock != null) {
				return theme.mDock;
			}
		}
		DockBean bean = beans.get(key);
		if (bean == null) {
			bean = new DeskThemeBean(key).mDock;
			beans.put(key, bean);
		}
		return bean;
	}

}

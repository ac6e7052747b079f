/*
 * Keeps the current theme package name and its AppFuncThemeBean, and serves drawables looked up by
 * name. The bean is read once in the constructor and read again on each broadcast change while
 * active is true, because onBCChange forwards to onDataChanged, which reloads. A lookup first
 * tries the name as a numeric resource id, then the given package, then this app's own package.
 */
package com.evrotia.ggheart.apps.appfunc.theme;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.data.theme.bean.AppFuncThemeBean;

import java.util.List;

/**
 * 功能表主题提供者：持有当前主题包的功能表配置（AppFuncThemeBean），按名字从主题包取图片。
 * 名字是数字时当作本程序的资源 id。主题变化时（onDataChanged）重新读取。
 */
public class AppFuncThemeProvider implements IAppFuncThemeProvider, BroadcastChangeListener {
	private final Activity activity;
	private final ThemeDrawableLoader loader;
	private String themePackage;
	private AppFuncThemeBean themeBean;
	/**
	 * Starts true, so a provider whose setActive is never called reloads on every change.
	 */
	private boolean active = true;

	public AppFuncThemeProvider(Activity activity) {
		this.activity = activity;
		loader = ThemeDrawableLoader.getInstance(activity);
		reload();
	}

	/**
	 * Synchronized with getThemeBean, so a reader gets either the old bean or the new one. A null
	 * current package falls back to the default, so themePackage is never null once this has run.
	 */
	private synchronized void reload() {
		themePackage = ThemeManager.getInstance(activity).getCurrentThemePackage();
		if (themePackage == null) {
			themePackage = ThemeManager.DEFAULT_THEME_PACKAGE;
		}
		themeBean = new AppFuncThemeBean(themePackage);
	}

	public synchronized AppFuncThemeBean getThemeBean() {
		return themeBean;
	}

	@Override
	public AppFuncThemeBean getThemeInfo() {
		return getThemeBean();
	}

	public String getThemePackageName() {
		return themePackage;
	}

	/**
	 * 使用的是默认主题
	 */
	public boolean isUsingDefault() {
		return ThemeManager.DEFAULT_THEME_PACKAGE.equals(themePackage);
	}

	/**
	 * 主题定义了阴影颜色时，标签文字加阴影
	 */
	public boolean isShadowEnabled() {
		AppFuncThemeBean bean = getThemeBean();
		// A missing wallpaper section and a shadow color of 0 both mean no shadow.
		return bean.mWallpaperBean != null && bean.mWallpaperBean.shadowColor != 0;
	}

	@Override
	public Drawable loadThemeDrawable(String name, String pkg) {
		if (name == null) {
			return null;
		}
		// If the name parses as an int, whatever the id lookup returns, even null, is the result,
		// and pkg is ignored. A name such as "icon_bg" throws and falls through to the lookup by
		// name.
		try {
			// 数字名为本程序资源 id
			return loader.getDrawable(Integer.parseInt(name));
		} catch (NumberFormatException e) {
			// 按名字查找
		}
		Drawable d = pkg != null ? loader.getDrawable(pkg, name) : null;
		// A null pkg skips both tries and gives null. A pkg that is already this app's package is
		// not searched twice.
		if (d == null && pkg != null && !pkg.equals(activity.getPackageName())) {
			d = loader.getDrawable(activity.getPackageName(), name);
		}
		return d;
	}

	public Drawable getDrawable(String name) {
		return loadThemeDrawable(name, themePackage);
	}

	/**
	 * @param fallback 主题包里没有时是否用本程序的同名图片
	 */
	public Drawable getDrawable(String name, String pkg, boolean fallback) {
		if (fallback) {
			return loadThemeDrawable(name, pkg);
		}
		// Without fallback only pkg is searched, and a numeric name is looked up as a plain name,
		// not as an id.
		return pkg == null || name == null ? null : loader.getDrawable(pkg, name);
	}

	/**
	 * 功能表显示时才跟随主题变化
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * The arguments are ignored, so any change reloads the whole bean.
	 */
	public void onDataChanged(int type, int subType, Object value, List values) {
		if (active) {
			reload();
		}
	}

	@Override
	public void onBCChange(int type, int subType, Object value, List values) {
		onDataChanged(type, subType, value, values);
	}
}

/*
 * Gives callers the current theme's AppFuncThemeBean and drawables fetched by name from a theme
 * package, falling back to this app's own images.
 */
package com.evrotia.ggheart.apps.appfunc.theme;

import android.graphics.drawable.Drawable;

import com.evrotia.ggheart.data.theme.bean.AppFuncThemeBean;

/**
 * 功能表主题：当前主题的功能表配置和主题包里的图片
 */
public interface IAppFuncThemeProvider {
	AppFuncThemeBean getThemeInfo();

	/**
	 * 取主题包 themePackage 里名为 name 的图片，取不到时用本程序的同名图片
	 */
	Drawable loadThemeDrawable(String name, String themePackage);
}

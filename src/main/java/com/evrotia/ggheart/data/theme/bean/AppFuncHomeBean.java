/*
 * Carries the defaults for a home element: normal and light icons, a title, a position, a colour,
 * a parent-app icon and two divider icons, set in the constructor for the owning AppFuncThemeBean.
 */
package com.evrotia.ggheart.data.theme.bean;

import com.evrotia.ggheart.data.theme.ThemeManager;
import go.launcher.theme.KissMe.R;

public class AppFuncHomeBean
{
	final AppFuncThemeBean themeBean;
	/**
	 * Byte flag; the constructor sets it to 1.
	 */
	public byte visible;
	public String homeIcon;
	public String homeLightIcon;
	public String title;
	public int position;
	public String color;
	/**
	 * 从屏捷径的父应用图标
	 */
	public String slaveIcon;
	/**
	 * 分隔线图标
	 */
	public String lineIcon;
	/**
	 * 横向分隔线
	 */
	public String lineHIcon;
	
	public AppFuncHomeBean(AppFuncThemeBean themeBean)
	{
		this.themeBean = themeBean;
		homeIcon = Integer.toString(R.drawable.appfunc_home);
		homeLightIcon = Integer.toString(R.drawable.appfunc_home_light);
		slaveIcon = Integer.toString(R.drawable.shorcut_slaver);
		// title starts as an empty string rather than null, so reading it yields a String before
		// any theme assigns one.
		title = "";
		visible = 1;
		// position starts at 1 and color at ThemeManager.defaultColor, read once here.
		position = 1;
		color = ThemeManager.defaultColor;
		// lineIcon and lineHIcon use separate drawables for the plain and the horizontal divider.
		lineIcon = Integer.toString(R.drawable.appfunc_icon_line);
		lineHIcon = Integer.toString(R.drawable.appfunc_icon_line_h);
	}
}

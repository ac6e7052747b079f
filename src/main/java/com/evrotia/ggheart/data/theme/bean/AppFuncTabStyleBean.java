/*
 * The constructor fills defaults from this app's own drawables, with full opacity for every state.
 * All fields are public and can be overwritten afterward.
 */
package com.evrotia.ggheart.data.theme.bean;

import go.launcher.theme.KissMe.R;

/**
 * 功能表顶部标签的样式：各状态的背景（资源ID写成十进制字符串）和透明度
 */
public class AppFuncTabStyleBean
{
	final AppFuncThemeBean themeBean;
	public String homeTab;
	public String homeTabBg;
	public String selectedBg;
	public String focusBg;
	public String selectedFocusBg;
	public String normalBg;
	public int selectedAlpha;
	public int focusAlpha;
	public int normalAlpha;
	public int tabStyle;
	public int tabLayout;

	public AppFuncTabStyleBean(AppFuncThemeBean themeBean)
	{
		this.themeBean = themeBean;
		// Resource IDs are kept as decimal text, so an ID such as 0x7f020001 is stored as
		// "2130837505".
		homeTab = String.valueOf(R.drawable.appfunc_home);
		homeTabBg = String.valueOf(R.drawable.tab_bg);
		selectedBg = String.valueOf(R.drawable.tab_bg_focused);
		// The selected, focused and selected-focused backgrounds all start as the same focused
		// drawable.
		focusBg = String.valueOf(R.drawable.tab_bg_focused);
		selectedFocusBg = String.valueOf(R.drawable.tab_bg_focused);
		normalBg = String.valueOf(R.drawable.tab_bg);
		// 255 is fully opaque on the 0 to 255 alpha scale.
		selectedAlpha = 255;
		focusAlpha = 255;
		normalAlpha = 255;
		tabStyle = 0;
		tabLayout = 0;
	}
}

/*
 * Holds text, flags, a focused background image and layout values for a tab, with defaults set in
 * the constructor.
 */
package com.evrotia.ggheart.data.theme.bean;

import go.launcher.theme.KissMe.R;

public class AppFuncTabBean2
{
	final AppFuncThemeBean themeBean;
	public String text;
	public String subtext;
	public byte enabled;
	public String hint;
	public String tip;
	public byte selected;
	public String focusedBg;
	public String footer;

	/**
	 * 是否可见, 默认为1
	 */
	public byte visible;
	/**
	 * 对齐方式, 默认为0
	 */
	public int gravity;
	public int span;
	
	public AppFuncTabBean2(AppFuncThemeBean themeBean)
	{
		this.themeBean = themeBean;
		// Every String field except focusedBg starts empty rather than null.
		text = "";
		subtext = "";
		enabled = 1;
		hint = "";
		tip = "";
		// Unlike the other fields, selected starts at 1, so a new tab counts as selected.
		selected = 1;//true
		focusedBg = String.valueOf(R.drawable.tab_bg_focused);
		footer = "";
		visible = 1;
		gravity = 0;
		// span starts at 1; gravity 0 and visible 1 match their field notes.
		span = 1;
	}
}

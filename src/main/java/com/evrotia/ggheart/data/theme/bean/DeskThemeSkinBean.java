/*
 * Extends DeskShowlightBean with a package name and three style beans for the background,
 * foreground and indicator bars, all sharing one DeskThemeBean.
 */
package com.evrotia.ggheart.data.theme.bean;

public class DeskThemeSkinBean extends DeskShowlightBean
{
	final DeskThemeBean	themeBean;
	public String				packageName;

	public DeskStyleBean		backgroundBar;
	public DeskStyleBean		foregroundBar;
	public DeskStyleBean		indicatorBar;

	public DeskThemeSkinBean(DeskThemeBean themeBean)
	{
		// The superclass is built first; each bar then gets its own DeskStyleBean, so no two bars
		// share a style object.
		super(themeBean);
		this.themeBean = themeBean;
		backgroundBar = new DeskStyleBean(themeBean);
		foregroundBar = new DeskStyleBean(themeBean);
		indicatorBar = new DeskStyleBean(themeBean);
		// packageName starts as a fixed string that matches the package of the imported R class
		// used elsewhere here.
		packageName = "go.launcher.theme.KissMe";
	}
}

/*
 * Holds four text fields and the AppFuncThemeBean that owns them.
 */
package com.evrotia.ggheart.data.theme.bean;

public class AppFuncTextBean
{
	final AppFuncThemeBean themeBean;
	public String title;
	public String subtitle;
	public String caption;
	public String footnote;

	public AppFuncTextBean(AppFuncThemeBean themeBean)
	{
		// Only the owner is set; title, subtitle, caption and footnote stay null until assigned.
		this.themeBean = themeBean;
	}
}

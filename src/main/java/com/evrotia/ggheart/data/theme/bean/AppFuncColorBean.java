/*
 * Stores default colour and size values for a themed element, owned by an AppFuncThemeBean.
 */
package com.evrotia.ggheart.data.theme.bean;

public class AppFuncColorBean
{
	final AppFuncThemeBean themeBean;
	public int backgroundColor;
	public int textColor;
	public int margin;
	public int height;

	public AppFuncColorBean(AppFuncThemeBean themeBean)
	{
		this.themeBean = themeBean;
		// Read as ARGB, these are opaque white for the background and opaque grey 0xbfbfbf for the
		// text.
		backgroundColor = 0xffffffff;
		textColor = 0xffbfbfbf;
		margin = 7;
		height = 46;
	}
}

/*
 * Wraps a name and one DeskThemeExtBean for the same DeskThemeBean.
 */
package com.evrotia.ggheart.data.theme.bean;

public class DeskWrapperBean
{
	final DeskThemeBean	themeBean;
	public String		name;
	public DeskThemeExtBean		deskTheme;
	
	public DeskWrapperBean(DeskThemeBean themeBean)
	{
		this.themeBean = themeBean;
		// Building this wrapper also builds the DeskThemeExtBean and its two DeskStyleBean
		// objects.
		deskTheme = new DeskThemeExtBean(themeBean);
	}

}

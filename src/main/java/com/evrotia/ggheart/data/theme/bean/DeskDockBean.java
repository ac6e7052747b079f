/*
 * Holds defaults for a desktop dock, owned by a DeskThemeBean.
 */
package com.evrotia.ggheart.data.theme.bean;

public class DeskDockBean
{
	final DeskThemeBean	themeBean;
	public int columns;
	public DeskThemeBean.Fill fill; 
	public boolean visible;
	public String type;
	
	public DeskDockBean(DeskThemeBean themeBean)
	{
		this.themeBean = themeBean;
		// Defaults are three columns, no fill, visible, and the type string "dock".
		columns = 3;
		fill = DeskThemeBean.Fill.None;
		visible = true;
		type = "dock";
	}
}

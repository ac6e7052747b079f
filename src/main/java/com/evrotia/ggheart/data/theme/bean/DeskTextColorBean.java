/*
 * Holds a name, alignment, colour and size for desktop text.
 */
package com.evrotia.ggheart.data.theme.bean;

public class DeskTextColorBean
{
	final DeskThemeBean	themeBean;
	public String		name;
	public int			alignment;
	public int			color;
	public int			size;
	
	public DeskTextColorBean(DeskThemeBean themeBean)
	{
		this.themeBean = themeBean;
		// name stays null; alignment -1, opaque black and size 20 are the defaults.
		alignment = -1;
		color = 0xff000000;
		size = 20;
	}
}

/*
 * Pairs a text value with an ARGB color that defaults to opaque yellow.
 */
package com.evrotia.ggheart.data.theme.bean;

public class DeskColorBean
{
	final DeskThemeBean theme;
	public int color;
	public String text;
	
	public DeskColorBean(DeskThemeBean theme)
	{
		this.theme = theme;
		color = 0xFFFFFF00;
	}
}

/*
 * Attaches a name, passed in at construction, to a theme.
 */
package com.evrotia.ggheart.data.theme.bean;

public class DeskNamedBean
{
	final DeskThemeBean theme;
	public String name;
	
	public DeskNamedBean(DeskThemeBean theme, String name)
	{
		this.theme = theme;
		this.name = name;
	}
}

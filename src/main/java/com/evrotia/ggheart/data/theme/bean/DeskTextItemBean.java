/*
 * Holds text, an image path, a size and a style; the constructor leaves style null.
 */
package com.evrotia.ggheart.data.theme.bean;

public class DeskTextItemBean
{
	final DeskThemeBean theme;
	public String text;
	public String imagePath;
	public int size;
	public DeskStyleBean style;
	
	public DeskTextItemBean(DeskThemeBean theme)
	{
		this.theme = theme;
	}
}

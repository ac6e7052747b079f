/*
 * Holds four edge offsets, a radius and five style references. The constructor sets only the
 * theme, so the numbers start at zero and the styles start null.
 */
package com.evrotia.ggheart.data.theme.bean;

public class DeskCornerBean
{
	final DeskThemeBean theme;
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int radius;
	public DeskStyleBean cornerStyle;
	public DeskStyleBean leftStyle;
	public DeskStyleBean topStyle;
	public DeskStyleBean rightStyle;
	public DeskStyleBean bottomStyle;
	
	public DeskCornerBean(DeskThemeBean theme)
	{
		this.theme = theme;
	}
	
	

}

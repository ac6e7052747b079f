package com.evrotia.ggheart.data.theme.bean;

public class DeskPairBean
{
	final DeskThemeBean theme;
	public int color;
	public DeskButtonBean normalStyle;
	public DeskButtonBean hoverStyle;
	
	/**
	 * normalStyle and hoverStyle start null; color has a fixed default.
	 */
	public DeskPairBean(DeskThemeBean theme)
	{
		this.theme = theme;
		color = 0xA5FF0000;
	}

	public void reset()
	{
	}
}

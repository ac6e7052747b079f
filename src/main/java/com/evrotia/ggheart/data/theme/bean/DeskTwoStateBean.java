package com.evrotia.ggheart.data.theme.bean;

/**
 * An aligned item with two independent styles; unlike DeskImageBean, it keeps the inherited
 * visible value of true.
 */
public class DeskTwoStateBean extends AlignedItemBean
{
	final DeskThemeBean theme;
	public DeskStyleBean firstStyle;
	public DeskStyleBean secondStyle;
	
	public DeskTwoStateBean(DeskThemeBean theme)
	{
		super(theme);
		this.theme = theme;
		firstStyle = new DeskStyleBean(theme);
		secondStyle = new DeskStyleBean(theme);
	}
}

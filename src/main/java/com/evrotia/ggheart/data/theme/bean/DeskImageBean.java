/*
 * An aligned item with two fresh styles that starts hidden, because the constructor overrides
 * visible after the parent sets it.
 */
package com.evrotia.ggheart.data.theme.bean;

public class DeskImageBean extends AlignedItemBean
{
	final DeskThemeBean theme;
	public DeskStyleBean firstStyle;
	public DeskStyleBean secondStyle;

	public DeskImageBean(DeskThemeBean theme)
	{
		super(theme);
		this.theme = theme;
		visible = false;
		firstStyle = new DeskStyleBean(theme);
		secondStyle = new DeskStyleBean(theme);
	}
}

/*
 * Title styling with a current and a default alignment pair, both starting at top-right, plus a
 * style and zero padding.
 */
package com.evrotia.ggheart.data.theme.bean;

public class DeskTitleBean
{
	final DeskThemeBean theme;
	public DeskThemeBean.Valign valign;
	public DeskThemeBean.Halign halign;
	public DeskThemeBean.Valign defaultValign;
	public DeskThemeBean.Halign defaultHalign;
	public DeskStyleBean style;
	public PaddingBean padding;
	
	public DeskTitleBean(DeskThemeBean theme)
	{
		this.theme = theme;
		style = new DeskStyleBean(theme);
		valign = DeskThemeBean.Valign.Top;
		halign = DeskThemeBean.Halign.Right;
		// The default pair keeps the starting alignment separately, so valign and halign can
		// change without losing it.
		defaultValign = DeskThemeBean.Valign.Top;
		defaultHalign = DeskThemeBean.Halign.Right;
		padding = new PaddingBean(theme);
	}
}

/*
 * Describes a light effect layered on an aligned item: mode, timing, offsets, alpha, a second
 * alignment with its own padding, and light and shadow styles.
 */
package com.evrotia.ggheart.data.theme.bean;

public class DeskShowlightBean extends AlignedItemBean
{
	final DeskThemeBean theme;
	public DeskThemeBean.ShowlightMode mode;
	public int duration;
	public int offsetX;
	public int offsetY;
	public int alpha;
	public DeskThemeBean.Valign valign2;
	public DeskThemeBean.Halign halign2;
	public PaddingBean padding2;
	public DeskStyleBean lightStyle;
	public DeskStyleBean shadowStyle;
	
	public DeskShowlightBean(DeskThemeBean theme)
	{
		super(theme);
		mode = DeskThemeBean.ShowlightMode.None;
		duration = 0;
		offsetX = 0;
		offsetY = 0;
		alpha = 0;
		// The second alignment defaults to top and center, while the inherited one starts at mid
		// and center.
		valign2 = DeskThemeBean.Valign.Top;
		halign2 = DeskThemeBean.Halign.Center;
		this.theme = theme;
		padding2 = new PaddingBean(theme);
		lightStyle = new DeskStyleBean(theme);
		shadowStyle = new DeskStyleBean(theme);
		// 0xB2191919 is dark gray with alpha 0xB2 (178 of 255), so the shadow is about 70 percent
		// opaque.
		shadowStyle.color = 0xB2191919;
	}
}

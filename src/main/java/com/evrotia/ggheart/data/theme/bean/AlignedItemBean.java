/*
 * Holds placement settings for a themed item: visibility, position, padding and alignment. It
 * starts visible and centered both ways, and setX and setY store coordinates after converting them
 * from dip to pixels.
 */
package com.evrotia.ggheart.data.theme.bean;

import com.go.util.DipUtil;

public class AlignedItemBean
{
	final DeskThemeBean theme;
	public boolean visible;
	public int x;
	public int y;
	public PaddingBean padding;
	public DeskThemeBean.Valign valign;
	public DeskThemeBean.Halign halign;
	
	public AlignedItemBean(DeskThemeBean theme)
	{
		this.theme = theme;
		visible = true;
		padding = new PaddingBean(theme);
		valign = DeskThemeBean.Valign.Mid;
		halign = DeskThemeBean.Halign.Center;
	}
	
	public void setX(int x)
	{
		this.x = x;
		// Assigning x directly, rather than through setX, leaves the value in dip units.
		this.x = DipUtil.dipToPx(this.x);
	}
	
	public void setY(int y)
	{
		this.y = y;
		this.y = DipUtil.dipToPx(this.y);
	}
}

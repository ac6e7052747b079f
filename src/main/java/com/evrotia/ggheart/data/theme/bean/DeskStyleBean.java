/*
 * Describes text and box styling: text, color, size, font, shadow, border and fill. By default
 * there is no border or fill and the numbers are zero.
 */
package com.evrotia.ggheart.data.theme.bean;

public class DeskStyleBean
{
	final DeskThemeBean theme;
	public String text;
	public int color;
	public int size;
	public String fontName;
	public int shadowSize;
	public PaddingBean shadowOffset;
	public DeskThemeBean.BorderLine borderLine;
	public PaddingBean borderWidth;
	public DeskThemeBean.Fill fill;
	public PaddingBean margin;
	
	public DeskStyleBean(DeskThemeBean theme)
	{
		this.theme = theme;
		color = 0;
		size = 0;
		shadowSize = 0;
		borderLine = DeskThemeBean.BorderLine.None;
		// The three PaddingBean fields are created here, so callers can set their sides without
		// first checking for null.
		borderWidth = new PaddingBean(theme);
		fill = DeskThemeBean.Fill.None;
		shadowOffset = new PaddingBean(theme);
		margin = new PaddingBean(theme);
	}
}

/*
 * Holds four edge sizes in pixels. One constructor zeroes them; the other parses a bracketed comma
 * list given in dip and converts each value that is present into pixels.
 */
package com.evrotia.ggheart.data.theme.bean;

import com.go.util.DipUtil;

public class PaddingBean
{
	final DeskThemeBean theme;
	public int left;
	public int top;
	public int right;
	public int bottom;
	
	public PaddingBean(DeskThemeBean theme)
	{
		this.theme = theme;
		left = 0;
		top = 0;
		right = 0;
		bottom = 0;
		this.left = 0;
		this.top = 0;
		this.right = 0;
		this.bottom = 0;
	}
	
	public PaddingBean(DeskThemeBean theme, String str)
	{
		this.theme = theme;
		left = 0;
		top = 0;
		right = 0;
		bottom = 0;
		// Strings shorter than four characters leave all sides at zero. With "[4,8]" the split
		// gives two parts, so left and top come from 4 and 8 converted to pixels, and right and
		// bottom stay zero.
		if(str != null && str.length() >= 4)
		{
			// drop the enclosing brackets, then read up to four comma-separated values
			String s = str.substring(1, str.length() - 1);
			String padding[] = s.split(",");
			int count = padding.length;
			if(count >= 1)
			{
				// A space around a number, or any part that is not numeric, makes parseInt throw
				// NumberFormatException.
				left = Integer.parseInt(padding[0]);
				left = DipUtil.dipToPx(left);
			}
			if(count >= 2)
			{
				top = Integer.parseInt(padding[1]);
				top = DipUtil.dipToPx(top);
			}
			if(count >= 3)
			{
				right = Integer.parseInt(padding[2]);
				right = DipUtil.dipToPx(right);
			}
			if(count >= 4)
			{
				bottom = Integer.parseInt(padding[3]);
				bottom = DipUtil.dipToPx(bottom);
			}
		}
	}
}

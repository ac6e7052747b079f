/*
 * Groups style settings for a block of items: font and icon paths, styles for each part, size and
 * spacing numbers, and an untyped elements list that starts empty.
 */
package com.evrotia.ggheart.data.theme.bean;

import com.evrotia.ggheart.data.theme.ThemeManager;
import java.util.ArrayList;

public class DeskGroupBean
{
	final DeskThemeBean theme;
	public String fontPath;
	public String iconPath;
	public DeskStyleBean backgroundStyle;
	public DeskStyleBean shadowStyle;
	public DeskStyleBean iconStyle;
	public DeskTextItemBean titleStyle;
	public DeskTextItemBean subtitleStyle;
	public DeskStyleBean badgeStyle;
	public DeskStyleBean contentStyle;
	public DeskStyleBean footerStyle;
	public int height;
	public int width;
	public int gap;
	public int count;
	public int radius;
	public ArrayList elements;
	
	public DeskGroupBean(DeskThemeBean theme)
	{
		this.theme = theme;
		elements = new ArrayList();
		// The path is read once at construction, so later assignments to
		// ThemeManager.defaultFontPath do not reach this bean.
		fontPath = ThemeManager.defaultFontPath;
	}
}

/*
 * Holds menu styling for the app-function view: backgrounds, divider lines and item background as
 * decimal resource-id strings, plus a text color.
 */
package com.evrotia.ggheart.data.theme.bean;

import go.launcher.theme.KissMe.R;

public class AppFuncMenuBean {
	final AppFuncThemeBean theme;
	public int menuColor;
	public String menuBgVertical;
	public String menuBgHorizontal;
	public String menuLine;
	public String menuLineDark;
	public String menuItemBg;

	public AppFuncMenuBean(AppFuncThemeBean theme)
	{
		this.theme = theme;
		menuBgVertical = Integer.toString(R.drawable.allapp_menu_bg_vertical);
		menuBgHorizontal = Integer.toString(R.drawable.allapp_menu_bg_horizontal);
		menuLine = Integer.toString(R.drawable.allfunc_allapp_menu_line);
		// menuLineDark starts with the same drawable as menuLine.
		menuLineDark = Integer.toString(R.drawable.allfunc_allapp_menu_line);
		// 0xFF000000 is opaque black in ARGB.
		menuColor = 0xFF000000;
		menuItemBg = Integer.toString(R.drawable.menu_item_background);
	}

}

package com.evrotia.ggheart.data.theme.bean;

import go.launcher.theme.KissMe.R;

/**
 * 功能表切换菜单（程序、图片、音乐、视频）的样式和各菜单项在主题中的图标名
 */
public class SwitchMenuBean
{
	final AppFuncThemeBean themeBean;
	public String name;
	public String themeName;
	public String background;
	public String horizontalBackground;
	public String divider;
	public String altDivider;
	public String selector;
	public int textColor;
	public String menuThemeKey;
	public String[] appMenuKeys;
	public String[] galleryMenuKeys;
	public String[] musicMenuKeys;
	public String[] videoMenuKeys;

	public SwitchMenuBean(AppFuncThemeBean themeBean)
	{
		this.themeBean = themeBean;
		name = themeBean.getPackageName();
		themeName = themeBean.getPackageName();
		background = String.valueOf(R.drawable.allapp_menu_bg_vertical);
		horizontalBackground = String.valueOf(R.drawable.allapp_menu_bg_horizontal);
		divider = String.valueOf(R.drawable.allfunc_allapp_menu_line);
		altDivider = String.valueOf(R.drawable.allfunc_allapp_menu_line);
		selector = String.valueOf(R.drawable.menu_item_background);
		textColor = 0xFF000000;
		menuThemeKey = "";
		// The drawable names of each menu's three entries, in MediaSwitchPanel's icon order
		appMenuKeys = new String[] {"switch_menu_image_selector", "switch_menu_audio_selector", "switch_menu_video_selector"};
		galleryMenuKeys = new String[] {"switch_menu_app_selector", "switch_menu_audio_selector", "switch_menu_video_selector"};
		musicMenuKeys = new String[] {"switch_menu_app_selector", "switch_menu_image_selector", "switch_menu_video_selector"};
		videoMenuKeys = new String[] {"switch_menu_app_selector", "switch_menu_image_selector", "switch_menu_audio_selector"};
	}
}

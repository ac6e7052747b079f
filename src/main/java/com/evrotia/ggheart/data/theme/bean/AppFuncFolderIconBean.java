/*
 * Holds a folder colour value and three folder images, seeded from ThemeManager's default colour
 * and built-in drawables for the owning AppFuncThemeBean.
 */
package com.evrotia.ggheart.data.theme.bean;

import com.evrotia.ggheart.data.theme.ThemeManager;
import go.launcher.theme.KissMe.R;

public class AppFuncFolderIconBean
{
	final AppFuncThemeBean themeBean;

	/**
	 * 显示文件夹背景, 底图颜色值
	 */
	public String colorValue;
	public String folderIcon;
	public String folderTopIcon;
	public String folderOpenTopIcon;
	
	public AppFuncFolderIconBean(AppFuncThemeBean themeBean)
	{
		this.themeBean = themeBean;
		// ThemeManager.defaultColor is read at construction, so this bean keeps whatever value it
		// had at that moment.
		colorValue = ThemeManager.defaultColor;
		// Base, open-top and top folder images, each the decimal text of a drawable resource id.
		folderIcon = Integer.toString(R.drawable.appfunc_folder);
		folderOpenTopIcon = Integer.toString(R.drawable.appfunc_folder_open_top);
		folderTopIcon = Integer.toString(R.drawable.appfunc_folder_top);
	}
}

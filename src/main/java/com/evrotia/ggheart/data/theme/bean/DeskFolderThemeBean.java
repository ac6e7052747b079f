/*
 * Desk folder theme bean whose style objects come from DataManager's current desk theme; the
 * folder style is built during field initialization and then tagged with the given package.
 */
package com.evrotia.ggheart.data.theme.bean;

import com.evrotia.ggheart.data.DataManager;

public class DeskFolderThemeBean extends ThemeBean {

	/**
	 * Runs before the constructor body, so DataManager and a current desk theme must exist before
	 * construction.
	 */
	public DeskThemeSkinBean mFolderStyle = DataManager.getInstance().getDeskThemeManager().getCurrentDeskTheme().createFolderStyle();
	
	public DeskFolderThemeBean(String pk) {
        super(pk);
        mFolderStyle.packageName = pk;
    }
	
	//创建桌面背景对象
	public DeskStyleBean createWallpaperBean(){
		return DataManager.getInstance().getDeskThemeManager().getCurrentDeskTheme().createWallpaperBean();
	}
	
	//创建桌面文件夹样式对象
	public DeskThemeSkinBean createFolderStyle(){
		return DataManager.getInstance().getDeskThemeManager().getCurrentDeskTheme().createFolderStyle();
	}
}

/*
 * Gathers the theme settings for the app-function screen. Each sub-bean is constructed with this
 * bean as its owner. The constructor also fills mTabIconBeanMap with one AppFuncTextBean per tab,
 * keyed by tab name, that stores its dark and light drawable resource ids as decimal strings.
 * initTabHomeBean rebuilds the tab, tab-style, tab-title, home and move-to-desk beans and the icon
 * map to those same defaults. initFolderThemeBean resets the folder icon and folder toolbar beans
 * to built-in drawables, creating either one if it is null.
 */
package com.evrotia.ggheart.data.theme.bean;

import com.evrotia.ggheart.data.theme.ThemeManager;

import go.launcher.theme.KissMe.R;

import java.util.HashMap;

public class AppFuncThemeBean extends ThemeBean {

	/**
	 * These tab names are also the keys of mTabIconBeanMap.
	 */
	public static final String ALLAPPS_TAB_NAME = "AllApps";
	public static final String RECENTAPPS_TAB_NAME = "RecentApps";
	public static final String PROCESS_TAB_NAME = "Process";
	
	public AppFuncShadowBean mWallpaperBean;
	public AppFuncFolderIconBean mFoldericonBean;
	public AppFuncToolbarBean mFolderBean;
	public AppFuncTabBean mAllTabsBean;
	public AppFuncTabStyleBean mTabBean;
	/**
	 * Maps a tab name String to an AppFuncTextBean; the map is a raw type, so readers must cast
	 * the values.
	 */
	public HashMap mTabIconBeanMap;
	public AppFuncColorBean mTabTitleBean;
	public AppFuncHomeBean mHomeBean;
	public AppFuncMoveToDeskBean mMoveToDeskBean;
	public AppFuncButtonBean mClearHistoryBean; 
	public AppFuncButtonAltBean mCloseRunningBean;
	public AppFuncLightBarBean mIndicatorBean;
	public ProcessIconBean mAppIconBean;
	public AppFuncMenuBean mAllAppMenuBean; 
	public AppFuncColumnBean mAppSettingBean;
	public AppFuncIconBean mAllAppDockBean;
	public AppFuncRecentBean mRecentDockBean;
	public ProManageBean mRuningDockBean;
	public SwitchMenuBean mSwitchMenuBean;
	public MediaManagementButtonBean mCommonEditActionBarBean;
	public MediaSwitchButtonBean mSwitchButtonBean;
	
	/**
	 * Falls back to ThemeManager's default theme package.
	 */
	public AppFuncThemeBean() {
		this(ThemeManager.DEFAULT_THEME_PACKAGE);
	}		
	
	public AppFuncThemeBean(String pk) {
		super(pk);
		// Set after super, so this value replaces any type assigned in ThemeBean's constructor.
		type = THEMEBEAN_TYPE_FUNCAPP;
		mWallpaperBean = new AppFuncShadowBean(this);
		mFoldericonBean = new AppFuncFolderIconBean(this);
		mFolderBean = new AppFuncToolbarBean(this);
		mAllTabsBean = new AppFuncTabBean(this);
		mTabBean = new AppFuncTabStyleBean(this);
		mTabIconBeanMap = new HashMap();
		mTabTitleBean = new AppFuncColorBean(this);
		mHomeBean = new AppFuncHomeBean(this);
		mMoveToDeskBean = new AppFuncMoveToDeskBean(this);
		mClearHistoryBean = new AppFuncButtonBean(this);
		mCloseRunningBean = new AppFuncButtonAltBean(this);
		mIndicatorBean = new AppFuncLightBarBean(this);
		mAppIconBean = new ProcessIconBean(this);
		mAllAppMenuBean = new AppFuncMenuBean(this);
		mAppSettingBean = new AppFuncColumnBean(this);
		mAllAppDockBean = new AppFuncIconBean(this);
		mRecentDockBean = new AppFuncRecentBean(this);
		mRuningDockBean = new ProManageBean(this);
		mSwitchMenuBean = new SwitchMenuBean(this);
		mCommonEditActionBarBean = new MediaManagementButtonBean(this);
		mSwitchButtonBean = new MediaSwitchButtonBean(this);

		//添加所有的tab icon
		AppFuncTextBean textBean = createTabIconBean();
		// subtitle holds the dark icon id and caption the light icon id, both as decimal strings;
		// footnote is the literal "none".
		textBean.title = ALLAPPS_TAB_NAME;
		textBean.subtitle = Integer.toString(R.drawable.appfunc_allapp_dark);
		textBean.caption = Integer.toString(R.drawable.appfunc_allapp_light);
		textBean.footnote = "none";
		mTabIconBeanMap.put(textBean.title, textBean);

		// Reusing the variable is sound because the map already holds the previous bean and a new
		// one is created before any field changes.
		textBean = createTabIconBean();
		textBean.title = RECENTAPPS_TAB_NAME;
		textBean.subtitle = Integer.toString(R.drawable.appfunc_recentapp_dark);
		textBean.caption = Integer.toString(R.drawable.appfunc_recentapp_light);
		textBean.footnote = "none";
		mTabIconBeanMap.put(textBean.title, textBean);

		textBean = createTabIconBean();
		textBean.title = PROCESS_TAB_NAME;
		textBean.subtitle = Integer.toString(R.drawable.appfunc_process_dark);
		textBean.caption = Integer.toString(R.drawable.appfunc_process_light);
		textBean.footnote = "none";
		mTabIconBeanMap.put(textBean.title, textBean);
	}	
	
	/**
	 * Shared by the constructor and initTabHomeBean so both create tab icon beans owned by this
	 * theme.
	 */
	private AppFuncTextBean createTabIconBean() {
		return new AppFuncTextBean(this);
	}
	
	/**
	 * Assigns new objects instead of editing the old ones, so code that kept the earlier map or
	 * beans still sees the earlier objects. Beans outside the tab and home group, such as
	 * mWallpaperBean, are left as they are.
	 */
	public void initTabHomeBean() {
		mAllTabsBean = new AppFuncTabBean(this);
		mTabBean = new AppFuncTabStyleBean(this);
		// A fresh map drops any tab entries added since construction and leaves only the three
		// defaults.
		mTabIconBeanMap = new HashMap();
		mTabTitleBean = new AppFuncColorBean(this);
		mHomeBean = new AppFuncHomeBean(this);
		mMoveToDeskBean = new AppFuncMoveToDeskBean(this);
		
		//添加所有的tab icon
		AppFuncTextBean textBean = createTabIconBean();
		textBean.title = ALLAPPS_TAB_NAME;
		textBean.subtitle = Integer.toString(R.drawable.appfunc_allapp_dark);
		textBean.caption = Integer.toString(R.drawable.appfunc_allapp_light);
		textBean.footnote = "none";
		mTabIconBeanMap.put(textBean.title, textBean);

		textBean = createTabIconBean();
		textBean.title = RECENTAPPS_TAB_NAME;
		textBean.subtitle = Integer.toString(R.drawable.appfunc_recentapp_dark);
		textBean.caption = Integer.toString(R.drawable.appfunc_recentapp_light);
		textBean.footnote = "none";
		mTabIconBeanMap.put(textBean.title, textBean);

		textBean = createTabIconBean();
		textBean.title = PROCESS_TAB_NAME;
		textBean.subtitle = Integer.toString(R.drawable.appfunc_process_dark);
		textBean.caption = Integer.toString(R.drawable.appfunc_process_light);
		textBean.footnote = "none";
		mTabIconBeanMap.put(textBean.title, textBean);
	}

	public void initFolderThemeBean() {
    	// A null bean is replaced by a new one with its class defaults; otherwise only the three
    	// icon fields are reset and every other field keeps its value.
    	if (mFoldericonBean == null) {
    		mFoldericonBean = new AppFuncFolderIconBean(this);
    	} else {
    		mFoldericonBean.folderIcon = Integer.toString(R.drawable.appfunc_folder);
    		mFoldericonBean.folderOpenTopIcon = Integer.toString(R.drawable.appfunc_folder_open_top);
    		mFoldericonBean.folderTopIcon = Integer.toString(R.drawable.appfunc_folder_top);
    	}
    	
    	if (mFolderBean == null) {
    		mFolderBean = new AppFuncToolbarBean(this);
    	} else {
    		mFolderBean.frameIcon = Integer.toString(R.drawable.appfunc_folder_frame);
    		mFolderBean.renameIcon = Integer.toString(R.drawable.appfunc_rename);
    		mFolderBean.sortMode = -1;
    		mFolderBean.upIcon = Integer.toString(R.drawable.appfunc_up);
    		mFolderBean.upLightIcon = Integer.toString(R.drawable.appfunc_up_light);
    		mFolderBean.visible = 1;
    		mFolderBean.expanded = 0;
    		mFolderBean.color = 1342177280;
    		// Copies padding from a throwaway AppFuncToolbarBean so it matches that class's
    		// default without repeating the value here.
    		mFolderBean.padding = new AppFuncToolbarBean(this).padding;
    	}
    }
 
}

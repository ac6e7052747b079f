package com.evrotia.ggheart.data.theme.bean;

import go.launcher.theme.KissMe.R;

/**
 * 
 * 进程管理
 *
 */
public class ProcessIconBean
{
	final AppFuncThemeBean themeBean;
	public int selectedIndex;
	public int alphaColor;
	public String killIcon;
	public String killLightIcon;
	public String newInstallIcon;
	public String appUpdateIcon;
	public String label;
	public String description;
	public String lockIcon;
	public String closeIcon;
	public String closeLightIcon;
	/** Label colour of the drawer icons (ARGB). */
	public int textColor = 0xffffffff;
	/** Icon base, folder, overlay and thumbnail images a theme may give; null keeps the built-in ones. */
	public String mAppIcon;
	public String mFolderIcon;
	public String mOverlayIcon;
	public String mThumbIcon;
	
	public ProcessIconBean(AppFuncThemeBean themeBean)
	{
		this.themeBean = themeBean;
		
		// Starts at -1 before any entry is selected. The color below is ARGB: white at alpha 0x66,
		// 102 of 255, about 40% opaque.
		selectedIndex = -1;
		//非选中背景色
		alphaColor = 0x66ffffff;         //白色
		
		// Each icon holds the R.drawable id as decimal text, not a file name.
		killIcon = Integer.toString(R.drawable.kill);
		killLightIcon = Integer.toString(R.drawable.kill_light);
		newInstallIcon = Integer.toString(R.drawable.new_install_app);
		appUpdateIcon = Integer.toString(R.drawable.appfunc_app_update);
		lockIcon = Integer.toString(R.drawable.promanage_lock_icon);
		closeIcon = Integer.toString(R.drawable.promanage_close_normal);
		closeLightIcon = Integer.toString(R.drawable.promanage_close_light);
	}
}

/*
 * Holds the images for process management: a memory background and three coloured memory icons,
 * clear and lock-list buttons with light variants, running-state icons, four edit-dock icons and
 * two line icons. Along with an index, every field is set in the constructor to a drawable id in
 * decimal text for the owning AppFuncThemeBean.
 */
package com.evrotia.ggheart.data.theme.bean;

import go.launcher.theme.KissMe.R;

/**
 * 
 * 进程管理
 *
 */
public class ProManageBean
{
	/**
	 * Final link to the owning theme bean, set once in the constructor.
	 */
	final AppFuncThemeBean themeBean;
	/**
	 * Starts at -1 in the constructor.
	 */
	public int index;
	/**
	 * 进程管理颜色背景
	 */
	public String memoryBgIcon;
	
	public String memoryGreenIcon;
	
	public String memoryOrangeIcon;
	
	public String memoryRedIcon;
	
	public String clearIcon;
	
	public String clearLightIcon;
	/**
	 * 锁住列表
	 */
	public String lockListIcon;
	
	public String lockListLightIcon;
	/**
	 * 运行中的应用程序信息
	 */
	public String infoRunningIcon;
	
	public String lockRunningIcon;
	
	public String editDockVIcon;
	
	public String editDockHIcon;
	
	public String editDockTouchVIcon;
	
	public String editDockTouchHIcon;
	
	public String unlockRunningIcon;
	/**
	 * 竖线图标
	 */
	public String lineVIcon;
	/**
	 * 横线图标
	 */
	public String lineHIcon;
	
	
	public ProManageBean(AppFuncThemeBean themeBean)
	{
		this.themeBean = themeBean;
		index = -1;
		memoryBgIcon = Integer.toString(R.drawable.promanage_memory_bg);
		
		// Green, orange and red each use their own drawable, all separate from memoryBgIcon.
		memoryGreenIcon = Integer.toString(R.drawable.promanage_memory_green);
	
		memoryOrangeIcon = Integer.toString(R.drawable.promanage_memory_orange);
		
		memoryRedIcon = Integer.toString(R.drawable.promanage_memory_red);
		
		// Clear and lock-list each pair a normal icon with a light one.
		clearIcon = Integer.toString(R.drawable.promanage_clear_normal);
		
		clearLightIcon = Integer.toString(R.drawable.promanage_clear_light);
		
		lockListIcon = Integer.toString(R.drawable.promanage_lock_list_normal);
		
		lockListLightIcon = Integer.toString(R.drawable.promanage_lock_list_light);
		
		infoRunningIcon = Integer.toString(R.drawable.promanage_info_running);
		
		lockRunningIcon = Integer.toString(R.drawable.promanage_lock_running);
		
		// The edit-dock images cover V and H forms in both a plain and a touch variant, four
		// drawables in all.
		editDockVIcon = Integer.toString(R.drawable.promanage_edit_dock_v);
		
		editDockHIcon = Integer.toString(R.drawable.promanage_edit_dock_h);
		
		editDockTouchVIcon = Integer.toString(R.drawable.promanage_edit_dock_touch_v);
		
		editDockTouchHIcon = Integer.toString(R.drawable.promanage_edit_dock_touch_h);
		
		unlockRunningIcon = Integer.toString(R.drawable.promanage_unlock_running);
		
		// Vertical and horizontal lines use separate drawables.
		lineVIcon = Integer.toString(R.drawable.promanage_line_v);
		
		lineHIcon = Integer.toString(R.drawable.promanage_line_h);
	}
}

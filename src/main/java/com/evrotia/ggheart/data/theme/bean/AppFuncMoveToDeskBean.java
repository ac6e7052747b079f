/*
 * Holds defaults for moving an app to the desktop: an enabled flag, a label, an icon and a
 * selection index.
 */
package com.evrotia.ggheart.data.theme.bean;

import go.launcher.theme.KissMe.R;

public class AppFuncMoveToDeskBean
{
	final AppFuncThemeBean themeBean;
	public byte enabled;
	public String label; // 文本标签:应用移动到桌面
	public String moveToDeskIcon; // 应用移动到桌面图标
	public int index; // 索引, -1表示未选择
	
	public AppFuncMoveToDeskBean(AppFuncThemeBean themeBean)
	{
		this.themeBean = themeBean;
		// Starts enabled at 1 with an empty label; index starts at -1, the value the field note
		// gives for nothing selected.
		enabled = 1;
		label = "";
		moveToDeskIcon = Integer.toString(R.drawable.appfunc_movetodesk);
		index = -1;
	}	
}

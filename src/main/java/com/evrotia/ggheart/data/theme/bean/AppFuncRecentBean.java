/*
 * Holds images for the recent-apps view and a count limit, linked to the owning AppFuncThemeBean.
 */
package com.evrotia.ggheart.data.theme.bean;

import go.launcher.theme.KissMe.R;

public class AppFuncRecentBean
{
	final AppFuncThemeBean themeBean;
	public String clearIcon;
	public String clearLightIcon;
	public String noDataBgIcon;
	public int maxCount;
	
	public AppFuncRecentBean(AppFuncThemeBean themeBean)
	{
	    this.themeBean = themeBean;
	    // String.valueOf yields the same decimal text as the Integer.toString calls in the other
	    // beans.
	    clearIcon = String.valueOf(R.drawable.recent_app_clear);
	    clearLightIcon = String.valueOf(R.drawable.recent_clear_light);
	    noDataBgIcon = String.valueOf(R.drawable.appfunc_recent_no_data_bg);
	    // Integer.MAX_VALUE, 2147483647, so every int count is at most this limit until it is
	    // reassigned.
	    maxCount = Integer.MAX_VALUE;
	}
}

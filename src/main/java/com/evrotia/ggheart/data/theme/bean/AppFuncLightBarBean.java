/*
 * Holds two bar images, normal and light, as drawable ids in decimal text.
 */
package com.evrotia.ggheart.data.theme.bean;

import go.launcher.theme.KissMe.R;

public class AppFuncLightBarBean
{
	final AppFuncThemeBean themeBean;
	public String normalBarIcon;
	public String lightBarIcon;
	
	public AppFuncLightBarBean(AppFuncThemeBean themeBean)
	{
		this.themeBean = themeBean;
		// Order of the two assignments does not matter, as neither reads the other.
		lightBarIcon = Integer.toString(R.drawable.appfunc_lightbar);
		normalBarIcon = Integer.toString(R.drawable.appfunc_normalbar);
	}
}

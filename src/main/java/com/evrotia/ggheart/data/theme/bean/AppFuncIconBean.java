/*
 * Holds drawable references for app-function icons as strings. The constructor fills the more and
 * switch icons with resource ids written as decimal text, while icon, iconFocused, iconPressed and
 * iconDisabled stay null until assigned.
 */
package com.evrotia.ggheart.data.theme.bean;

import go.launcher.theme.KissMe.R;

public class AppFuncIconBean {
	final AppFuncThemeBean themeBean;
	public String icon;
	public String iconFocused;
	public String iconPressed;
	public String iconDisabled;
	public String moreIcon;
	public String moreIconLight;
	public String switchAppIcon;
	public String switchAppIconLight;
	public String switchBackIcon;
	public String switchBackIconLight;

	public AppFuncIconBean(AppFuncThemeBean themeBean)
	{
		this.themeBean = themeBean;
		// Each id is kept as its decimal string, so turning it back into a resource id takes an
		// integer parse.
		moreIcon = Integer.toString(R.drawable.appfunc_more);
		moreIconLight = Integer.toString(R.drawable.appfunc_more_light);
		switchAppIcon = Integer.toString(R.drawable.appfunc_mediamanagement_switch_button_app);
		switchAppIconLight = Integer.toString(R.drawable.appfunc_mediamanagement_switch_button_app_light);
		switchBackIcon = Integer.toString(R.drawable.appfunc_mediamanagement_switch_button_back);
		switchBackIconLight = Integer.toString(R.drawable.appfunc_mediamanagement_switch_button_back_light);
	}
}

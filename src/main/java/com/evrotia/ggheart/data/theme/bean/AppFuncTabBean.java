/*
 * Holds a tab's background drawable id as decimal text, a label left null, and a state byte
 * starting at 1.
 */
package com.evrotia.ggheart.data.theme.bean;

import go.launcher.theme.KissMe.R;

public class AppFuncTabBean {
	final AppFuncThemeBean theme;
	public String tabBg;
	public String tabLabel;
	public byte tabState;

	public AppFuncTabBean(AppFuncThemeBean theme)
	{
		this.theme = theme;
		tabBg = String.valueOf(R.drawable.tab_bg);
		tabState = 1;
	}
}

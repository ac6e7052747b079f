/*
 * Keeps the same fields and the same defaults as AppFuncButtonAltBean: four button icons, two byte
 * flags and an orientation, linked to the AppFuncThemeBean that built it.
 */
package com.evrotia.ggheart.data.theme.bean;

import go.launcher.theme.KissMe.R;

public class AppFuncButtonBean
{
	final AppFuncThemeBean themeBean;
	public String verticalIcon2;
	public String verticalIcon;
	public String horizontalIcon2;
	public String horizontalIcon;
	public byte verticalFlag;
	public byte horizontalFlag;
	public int orientation;
	
	public AppFuncButtonBean(AppFuncThemeBean themeBean)
	{
		this.themeBean = themeBean;
		// Icons hold drawable resource ids turned into decimal strings; every field is public and
		// can be overwritten after construction.
		verticalIcon2 = Integer.toString(R.drawable.button_v2);
		verticalIcon = Integer.toString(R.drawable.button_v);
		horizontalIcon2 = Integer.toString(R.drawable.button_h2);
		horizontalIcon = Integer.toString(R.drawable.button_h);
		verticalFlag = 1;
		horizontalFlag = 1;
		orientation = -1;
	}
}

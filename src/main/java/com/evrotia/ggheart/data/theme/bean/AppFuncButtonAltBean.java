/*
 * Holds default images for a button: vertical and horizontal icons with a second variant each, two
 * byte flags and an orientation value, all set in the constructor and tied to the AppFuncThemeBean
 * passed in.
 */
package com.evrotia.ggheart.data.theme.bean;

import go.launcher.theme.KissMe.R;

public class AppFuncButtonAltBean
{
	/**
	 * Final reference to the owning theme bean, set once in the constructor; package-private, so
	 * only this package can read it.
	 */
	final AppFuncThemeBean themeBean;
	public String verticalIcon2;
	public String verticalIcon;
	public String horizontalIcon2;
	public String horizontalIcon;
	public byte verticalFlag;
	public byte horizontalFlag;
	public int orientation;
	
	public AppFuncButtonAltBean(AppFuncThemeBean themeBean)
	{
		this.themeBean = themeBean;
		// Each icon is the decimal text of a drawable resource id, made by Integer.toString.
		verticalIcon2 = Integer.toString(R.drawable.button_v2);
		verticalIcon = Integer.toString(R.drawable.button_v);
		horizontalIcon2 = Integer.toString(R.drawable.button_h2);
		horizontalIcon = Integer.toString(R.drawable.button_h);
		// Both flags start at 1 and orientation at -1; these values stay until something assigns
		// others to the public fields.
		verticalFlag = 1;
		horizontalFlag = 1;
		orientation = -1;
	}
}

/*
 * Holds a shadow colour and an optional shadow image.
 */
package com.evrotia.ggheart.data.theme.bean;

public class AppFuncShadowBean
{
	final AppFuncThemeBean themeBean;
	public int shadowColor;
	public String shadowImage;

	public AppFuncShadowBean(AppFuncThemeBean themeBean)
	{
		this.themeBean = themeBean;
		// As ARGB this is black at alpha 0x8d, 141 of 255, about 55% opacity; the image starts
		// empty.
		shadowColor = 0x8d000000;
		shadowImage = "";
	}
}

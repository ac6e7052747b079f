/*
 * Holds one column width, taken from DefaultValues when the bean is built.
 */
package com.evrotia.ggheart.data.theme.bean;

import com.evrotia.ggheart.data.info.DefaultValues;

public class AppFuncColumnBean
{
	final AppFuncThemeBean themeBean;
	public int width;
	
	public AppFuncColumnBean(AppFuncThemeBean themeBean)
	{
		this.themeBean = themeBean;
		// The value is copied once, so later changes to DefaultValues.columnWidth do not reach
		// this field.
		width = DefaultValues.columnWidth;
	}

}

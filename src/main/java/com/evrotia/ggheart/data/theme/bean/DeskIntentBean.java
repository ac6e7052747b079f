/*
 * Ties an id and a style to an Android Intent. intent stays null until setAction builds a new one,
 * which replaces any earlier intent.
 */
package com.evrotia.ggheart.data.theme.bean;

import android.content.Intent;

public class DeskIntentBean
{
	final DeskThemeBean theme;
	public int id;
	public Intent intent;
	public DeskStyleBean style;
	
	public DeskIntentBean(DeskThemeBean theme)
	{
		this.theme = theme;
		style = new DeskStyleBean(theme);
	}
	
	public void setAction(String action)
	{
		intent = new Intent(action);
	}
}

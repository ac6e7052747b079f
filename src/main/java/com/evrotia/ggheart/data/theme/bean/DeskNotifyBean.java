/*
 * Holds a notification type, message and enabled flag, which start as null, null and false.
 */
package com.evrotia.ggheart.data.theme.bean;

public class DeskNotifyBean
{
	final DeskThemeBean theme;
	public DeskThemeBean.NotifyTypes type;
	public String message;
	public boolean enabled;
	
	public DeskNotifyBean(DeskThemeBean theme)
	{
		this.theme = theme;
	}

}

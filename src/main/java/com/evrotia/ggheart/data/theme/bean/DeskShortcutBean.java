/*
 * An intent bean subtype that adds no fields or behavior beyond its own theme reference.
 */
package com.evrotia.ggheart.data.theme.bean;

public class DeskShortcutBean extends DeskIntentBean
{
	final DeskThemeBean theme;
	
	public DeskShortcutBean(DeskThemeBean theme)
	{
		super(theme);
		this.theme = theme;
	}
}

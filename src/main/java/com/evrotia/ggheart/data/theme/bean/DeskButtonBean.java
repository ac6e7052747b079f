/*
 * Extends the image bean with a selected flag and a label, inheriting its hidden default.
 */
package com.evrotia.ggheart.data.theme.bean;

public class DeskButtonBean extends DeskImageBean
{
	final DeskThemeBean theme;
	public boolean selected;
	public String label;
	
	public DeskButtonBean(DeskThemeBean theme)
	{
		super(theme);
		this.theme = theme;
	}
}

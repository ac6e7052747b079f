/*
 * Collects strings for a theme info bean in an ArrayList. addItem skips null input and recreates
 * the list if it is missing.
 */
package com.evrotia.ggheart.data.theme.bean;

import java.util.ArrayList;

public class ThemeStringList
{
	private ArrayList items;
	final ThemeInfoBean theme;
	
	public ThemeStringList(ThemeInfoBean theme)
	{
		this.theme = theme;
		items = null;
		items = new ArrayList();
	}
	
	public ArrayList getItems()
	{
		// Returns the live list, so changes the caller makes show up here.
		return items;
	}
	
	public void addItem(String content)
	{
		if(content != null)
		{
			if(items == null)
				items = new ArrayList();
			items.add(content);
		}
	}

}

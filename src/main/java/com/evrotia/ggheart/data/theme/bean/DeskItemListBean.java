package com.evrotia.ggheart.data.theme.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a raw List of items for a theme; the list starts as an empty ArrayList.
 */
public class DeskItemListBean {
	final DeskThemeBean theme;
	public List items;
	
	public DeskItemListBean(DeskThemeBean theme)
	{
		this.theme = theme;
		items = new ArrayList();
	}

}

/*
 * Plain pair of an integer code and a title; the no-argument constructor leaves code at 0 and
 * title null.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

public class SortItemInfo
{
	
	public int code;
	public String title;

	public SortItemInfo()
	{
		
	}
	
	public SortItemInfo(int code, String title)
	{
		this.code = code;
		this.title = title;
	}
	
}

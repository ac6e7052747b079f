/*
 * Holds one entry's position, size, icon, title and launch intent; the constructor accepts index
 * and itemId without storing them and sets type to 1, where FolderEntry uses 4.
 */
package com.evrotia.ggheart.apps.desks.appfunc.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class AppEntry
{
	/**
	 * widget位置
	 */
	public int x;
	public int y;
	/**
	 * widget大小
	 */
	public int width;
	public int height;
	/**
	 * widget类型
	 */
	public int type;

	public Drawable icon;
	public String title;

	public Intent intent;

	public AppEntry(Drawable icon, String title, int x, int y,
			int width, int height, int index, long itemId, Intent intent)
	{
		this.icon = icon;
		this.title = title;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		type = 1;
		this.intent = intent;
	}
}

/*
 * Describes one folder for display: its id, icon, title, item count, contained items, horizontal
 * position and size; unlike AppEntry it has no y field, and the constructor fixes type at 4.
 */
package com.evrotia.ggheart.apps.desks.appfunc.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Folder实体类
 * 
 */
public class FolderEntry
{
	public long id;
	/**
	 * view所在位置
	 */
	public int x;
	/**
	 * 视图宽高
	 */
	public int height;
	public int width;
	// 文件夹的图标，字
	public Drawable icon;
	public String title;
	public int count;
	public ArrayList items;
	public int type;

	public FolderEntry(long id, Drawable icon, String title, int count,
			int x, int width, int height, ArrayList items)
	{
		this.id = id;
		this.icon = icon;
		this.title = title;
		this.count = count;
		this.x = x;
		this.width = width;
		this.height = height;
		this.items = items;
		type = 4;
	}

}

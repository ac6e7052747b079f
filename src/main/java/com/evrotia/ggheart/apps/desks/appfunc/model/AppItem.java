/*
 * Pairs an app id with its icon bitmap and an int state, which counts as active only when
 * positive.
 */
package com.evrotia.ggheart.apps.desks.appfunc.model;

import android.graphics.Bitmap;

/**
 * 适用于应用程序功能表显示的应用程序信息类
 * 
 */
public class AppItem
{
	public int appId;
	private Bitmap icon;
	private int state;

	/**
	 * 状态值大于0时为激活状态
	 */
	public boolean isActive()
	{
		return state > 0;
	}

	public void setIconWithId(Bitmap bitmap, int id)
	{
		this.icon = bitmap;
		this.appId = id;
	}

	public void setIcon(Bitmap bitmap)
	{
		icon = bitmap;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public Bitmap getIcon()
	{
		return icon;
	}
	
	public void recycleIcon(){
		// The icon is recycled and dropped only when present and not yet recycled, after which
		// getIcon returns null.
		if(this.icon != null && !this.icon.isRecycled()){
			this.icon.recycle();
			this.icon = null;
		}
	}

}

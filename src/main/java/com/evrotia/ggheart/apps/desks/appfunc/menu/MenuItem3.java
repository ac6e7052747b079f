/*
 * A plain data holder for one menu row, where -1 means unset.
 */
package com.evrotia.ggheart.apps.desks.appfunc.menu;

/**
 * 应用程序功能表切换栏的文件项类
 * 
 * 
 */
public class MenuItem3
{
	public int extra;
	
	// 文本的资源ID
	public int textResId = -1;
	//icon的位置：LEFT：0，TOP：1，RIGHT：2，BOTTOM：3
	public int iconPosition = -1;	
	//icon的index
	public int iconIndex = -1;
}

/*
 * Callback for screen editing that adds page-added and page-removed events, each with a screen
 * index, to the scroll events of ScrollListener.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import com.evrotia.ggheart.apps.desks.diy.frames.screen.ScrollListener;

public interface PageEditListener extends ScrollListener {
	
	/**
	 * @param screenIndex
	 * <br>功能简述:增加页面时需要处理的事件
	 */
	public void addPage(int screenIndex);
	
	/**
	 * @param screenIndex
	 * <br>功能简述:删除页面时需要处理的事件
	 */
	public void removePage(int screenIndex);
	
}

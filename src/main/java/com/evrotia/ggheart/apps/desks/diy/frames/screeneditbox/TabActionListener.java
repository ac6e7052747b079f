package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

/**
 * tab操作的回调
 * 
 */
public interface TabActionListener {

	/**
	 * 切换到某个tab
	 * @param name
	 */
	public void showTab(String name);
	
	/**
	 * 以某个tab打开添加界面，并显示在指定位置
	 * 
	 * @param name
	 * @param position
	 */
	public void showTabAt(String name, int position);
	
	/**
	 * 通知某tab进行刷新UI
	 * 
	 * @param name
	 */
	public void refreshTab(String name);
}

package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.imagebrowser;

/**
 * 图片浏览翻页监听
 */
public interface PageListener {
	/**
	 * 翻页动画进行中
	 * @param page 当前页槽位
	 * @param offset 偏移
	 */
	void onPageScrolled(int page, int offset);

	/**
	 * 翻到新的一页
	 */
	void onPageSelected(int page);
}

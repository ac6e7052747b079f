package com.evrotia.ggheart.apps.gowidget.gostorewidget.info;

/**
 * xml中的根元素信息
 *
 */
public class ResourceInfo {
	
	/**
	 * This does not extend BaseInfo, so it has no extraText.
	 */
	public String name = null;// 名称
	public byte level = 0;// 级别
	public String path = null;// 路径
	public String url = null;// URL路径
	public int width = 0;// 小部件宽度
	public int height = 0;// 小部件高度
	public int flags = 0; // 小部件设置 
	
}

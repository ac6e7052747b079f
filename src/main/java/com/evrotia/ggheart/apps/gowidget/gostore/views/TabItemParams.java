/*
 * Holds a tab's title, sort key, extra tag, flags and type. reset clears only the three reference
 * fields and leaves flags and type as they are.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

/**
 * 
 * 标签项参数
 */
public class TabItemParams {
	/**
	 * 标签标题
	 */
	public String title;
	/**
	 * 附加数据
	 */
	public Object tag;
	
	public String sortKey;
	
	public byte flags;
	
	public byte type;
	
	public void reset()
	{
		title = null;
		sortKey = null;
		tag = null;
	}
}

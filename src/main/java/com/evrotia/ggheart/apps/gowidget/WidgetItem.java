/*
 * Holds one selectable entry of a widget, filled by InnerWidgetParser.loadWidgetItems from
 * parallel resource arrays, and can be copied with clone.
 */
package com.evrotia.ggheart.apps.gowidget;

import android.content.res.Resources;

public class WidgetItem extends GoWidgetBase implements Cloneable {
	public String summary = "";//描述
	public String hint = "";
	public String label = "";//标签
	public String drawableName;
	public Resources resources = null;
	
	public String valueText;
	public int value;//值
	public int level;//gowidget等级
	public int priority;
	public int index;

	/**
	 * iconId, value and index start at -1 and keep that value unless a loader sets them.
	 */
	public WidgetItem() {
		iconId = -1;// 图标
		title = "";// 标题
		data = 0;// gowidget数据
		itemIndex = 0;// 索引
		
		value = -1;// 值  
		level = 0;// gowidget等级 
		priority = 0;// priority
		index = -1;// 索引
	}

	/**
	 * Object.clone copies fields one by one, so the copy shares the Resources and string
	 * references with the original. Null is returned if cloning throws.
	 */
	public Object clone() {
		WidgetItem o = null;
		try {
			o = (WidgetItem) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
}

/*
 * The base for message elements, holding the parsed type, text and action fields. Subclasses fill
 * these in load and show them in bind.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter.content;

import android.view.View;

import com.evrotia.ggheart.apps.desks.diy.messagecenter.DataChangeListener;
import com.evrotia.ggheart.apps.gowidget.gostore.views.ListenerList;

import org.json.JSONObject;

/**
 * Msg元素
 * 
 */
public class MessageElement extends ListenerList {
	
	/**
	 * 数据类型
	 */
	public String type;
	
	/**
	 * 内容
	 */
	public String value;
	
	/**
	 * 跳转链接类型
	 */
	public int actType;
	
	/**
	 * 跳转链接内容
	 */
	public String actValue;
	
	/**
	 * This is set by bind. MessageImage's loader thread reads it to report that the image has
	 * arrived.
	 */
	public DataChangeListener listener;
	
	public void load(JSONObject obj) {
		
	}
	
	public void bind(View view, DataChangeListener listener) {
		this.listener = listener;
	}

}

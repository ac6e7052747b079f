/*
 * A message list entry: the MessageInfo fields set by the constructor, plus a read flag that
 * starts false and a view type.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter.content;

/**
 * 消息条目元素
 *
 */
public class MessageEntry extends MessageInfo {
	
	public MessageEntry(String id, String title, int type, int viewType, String time) {
		this.id = id;
		this.title = title;
		this.type = type;
		this.viewType = viewType;
		this.time = time;
	}
	
	/**
	 * 浏览状态
	 */
	public boolean read = false;
	
	/**
	 * 浏览方式
	 */
	public int viewType;
}

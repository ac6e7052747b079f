package com.evrotia.ggheart.apps.desks.diy.messagecenter.content;

/**
 * 消息抽象
 *
 */
public class  MessageInfo {
	
	/**
	 * MessageId
	 */
	public String id;
	
	/**
	 * 消息名
	 */
	public String title;
	
	/**
	 * 消息类型
	 */
	public int type;
	
	/**
	 * 消息链接
	 */
	public String msgUrl;
	
	/**
	 * 时间
	 */
	public String time;
	
}

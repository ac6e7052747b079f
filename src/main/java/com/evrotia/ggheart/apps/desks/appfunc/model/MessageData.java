/*
 * Message holder with a what code, a spare int and a payload; the no-argument constructor leaves
 * 0, 0 and null.
 */
package com.evrotia.ggheart.apps.desks.appfunc.model;

/**
 * 消息：类似Message类
 */
public class MessageData
{
	/**
	 * 消息类型
	 */
	public int what;
	/**
	 * 备用
	 */
	public int arg1;
	/**
	 * 数据源
	 */
	public Object obj;

	public MessageData()
	{
	}

	public MessageData(int what, int arg1, Object obj)
	{
		this.what = what;
		this.arg1 = arg1;
		this.obj = obj;
	}
}

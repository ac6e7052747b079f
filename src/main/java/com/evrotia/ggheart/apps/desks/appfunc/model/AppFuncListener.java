package com.evrotia.ggheart.apps.desks.appfunc.model;

import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncConstants.MessageID;

/**
 * 应用程序功能表相关的监听
 * 
 */
public abstract class AppFuncListener
{
	/**
	 * 重写此方法,实现对消息的响应
	 */
	public void onMessage(MessageID messageId, Object obj1, Object obj2)
	{
	}

	/**
	 * 数据更新
	 */
	public void onDataChanged()
	{
	}
}

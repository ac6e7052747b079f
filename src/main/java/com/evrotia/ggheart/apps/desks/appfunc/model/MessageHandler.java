/*
 * Callback that reports whether a message was handled; the section models implement it.
 */
package com.evrotia.ggheart.apps.desks.appfunc.model;

import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncConstants.MessageID;

/**
 * 消息处理方法
 */
public interface MessageHandler
{
	public boolean handleMessage(MessageID messageId, Object obj1, Object obj2);
}

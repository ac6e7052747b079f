/*
 * Callback MessageCenter runs with a message's what code and payload.
 */
package com.evrotia.ggheart.apps.desks.appfunc.model;

/**
 * 消息监听
 */
public interface MessageListener
{
	public void onMessage(int msgWhat, Object obj);
}

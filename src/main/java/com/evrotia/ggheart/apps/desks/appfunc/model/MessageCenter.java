/*
 * Routes messages through a lazily created singleton. Exact listeners are keyed by a long id, one
 * per id, and receive send calls; point registrations hold an id pair and receive broadcast calls.
 * Registration and removal lock the instance, and reset clears both tables and drops the singleton
 * so the next getInstance starts empty.
 */
package com.evrotia.ggheart.apps.desks.appfunc.model;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 桌面与View间消息类，用于触发一个消息或者消息监听的注册接口
 */
public class MessageCenter
{

	private HashMap listeners = new HashMap();
	private ArrayList pointListeners = new ArrayList();

	/**
	 * 注册消息回调
	 * 
	 * @param msgId
	 *            消息唯一Id
	 * @param ml
	 *            监听接口
	 */
	public synchronized void register(long msgId, MessageListener ml)
	{
		// An id that already has a listener keeps it; a second registration is ignored rather than
		// replacing it.
		if (!listeners.containsKey(msgId))
		{
			listeners.put(msgId, ml);
		}
	}

	/**
	 * 取消消息回调
	 * 
	 * @param msgId
	 *            消息唯一Id
	 */
	public synchronized void unregister(long msgId)
	{
		MessageListener listener = (MessageListener) listeners.remove(Long.valueOf(msgId));
	}

	/**
	 * 发送消息
	 * 
	 * @param msgId
	 *            消息唯一Id
	 * @param msgWhat
	 *            消息子内容
	 * @param obj
	 *            消息内容
	 */
	public void send(long msgId, int msgWhat, Object obj)
	{
		MessageListener ml;
		// Only the lookup holds the lock; onMessage runs outside it, so other threads are not held
		// up while the listener runs.
		synchronized (this)
		{
			ml = (MessageListener) listeners.get(msgId);
		}
		if (ml != null)
		{
			ml.onMessage(msgWhat, obj);
		}
	}

	/**
	 * 注册消息范围回调
	 * 
	 * @param firstID
	 *            起始Id
	 * @param ml
	 *            消息监听
	 */
	public synchronized void registerPoint(int firstID, MessageListener ml)
	{
		pointListeners.add(new PointRegistration(this, new Point(firstID, firstID), ml));
	}

	/**
	 * 移除消息监听
	 * 
	 * @param firstID
	 *            消息唯一Id
	 * @param omi
	 *            对象实例
	 */
	public synchronized void removePointListener(int firstID, Object omi)
	{
		Iterator i = pointListeners.iterator();
		while (i.hasNext())
		{
			PointRegistration pr = (PointRegistration) i.next();
			// Matches the listener by identity and removes only the first matching registration.
			if (pr.point.x == firstID && pr.point.y == firstID && pr.listener == omi)
			{
				i.remove();
				break;
			}
		}
	}

	/**
	 * 移除消息范围
	 * 
	 * @param firstID
	 *            起始Id
	 */
	public synchronized void removePoint(int firstID)
	{
		Iterator i = pointListeners.iterator();
		while (i.hasNext())
		{
			PointRegistration pr = (PointRegistration) i.next();
			if (pr.point.x == firstID && pr.point.y == firstID)
			{
				i.remove();
				break;
			}
		}
	}

	/**
	 * 广播消息
	 * 
	 * @param msgId
	 *            消息唯一Id
	 * @param objects
	 *            消息内容
	 */
	public synchronized void broadcast(int msgId, Object objects)
	{
		for (Iterator i = pointListeners.iterator(); i.hasNext();)
		{
			PointRegistration pr = (PointRegistration) i.next();
			// registerPoint stores the same id as x and y, so this test passes only when msgId
			// equals that id: a registration for 7 is called for broadcast(7, ...) but not for 6
			// or 8. Listeners run while the lock is held.
			if (pr.point.x >= msgId && pr.point.y <= msgId)
			{
				pr.listener.onMessage(msgId, objects);
			}
		}
	}

	private static MessageCenter instance;

	public static synchronized MessageCenter getInstance()
	{
		if (instance == null)
		{
			instance = new MessageCenter();
		}
		return instance;
	}

	/**
	 * 清空所有监听并释放单例
	 */
	public static synchronized void reset()
	{
		if (instance != null)
		{
			synchronized (instance)
			{
				instance.listeners.clear();
				instance.pointListeners.clear();
				instance = null;
			}

		}
	}

}

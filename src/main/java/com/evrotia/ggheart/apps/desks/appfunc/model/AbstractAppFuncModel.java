/*
 * Base for the app function table sections: it keeps the activity and show-name flag, registers
 * itself with the recent app helper as a message handler, and gives empty defaults (zero count,
 * null item and view, unhandled message, refused move) for subclasses to override, while refresh
 * and release stay abstract.
 */
package com.evrotia.ggheart.apps.desks.appfunc.model;

import android.app.Activity;

import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncConstants.MessageID;

/**
 * <br>类描述:应用程序功能表多个应用截面的控制基类
 * <br>功能详细描述:将各截面的公共功能抽象出来，并注册为消息处理者
 */
public abstract class AbstractAppFuncModel extends BaseAppModel implements MessageHandler
{
	/**
	 * 选项监听
	 */
	protected AppFuncListener listener;
	protected Activity mActivity;
	protected boolean showName;

	public AbstractAppFuncModel(Activity activity, boolean isShowName)
	{
		this.mActivity = activity;
		this.showName = isShowName;
		try
		{
			// A NullPointerException here, such as from a missing recent app helper, is caught, so
			// construction still succeeds but without the registration.
			AppFuncContainer.getRecentAppHelper().addListener(this);
		} catch (NullPointerException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public int getCount()
	{
		int count = 0;

		return count;
	}

	@Override
	public Object getItem(int index)
	{
		Object item = null;

		return item;
	}

	public long getItemId(int index)
	{
		return index;
	}

	@Override
	public Widget createView(int index, int x, int y, int width, int height, Widget convertView,
			ComponentContainer root)
	{
		Widget widget = null;

		return widget;
	}

	@Override
	public void setListener(AppFuncListener listener)
	{
		this.listener = listener;
	}

	@Override
	public boolean handleMessage(MessageID messageId, Object obj1, Object obj2)
	{
		boolean handle = false;
		return handle;
	}

	@Override
	public boolean moveItem(int from, int to)
	{
		return false;
	}

	/**
	 * 通知监听者数据已更新
	 */
	public void notifyListener()
	{
		// Notifies only the listener given to setListener; TaskManagerModel overrides this to
		// notify its own listener list.
		if (listener != null)
		{
			listener.onDataChanged();
		}
	}
}

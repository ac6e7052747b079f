/*
 * Backs an app list with an untyped list that must hold AppItem entries: refresh recycles the old
 * icons and requests new content through GoLauncher, getItem reads by index, and createAppView
 * builds a screen view for one item, while createView returns null, setListener ignores its
 * argument and moveItem refuses every move.
 */
package com.evrotia.ggheart.apps.desks.appfunc.model;

import android.app.Activity;

import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncScreenView;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

import java.util.ArrayList;

public class AppListModel extends BaseAppModel
{
	private ArrayList items = null;

	@Override
	public void setListener(AppFuncListener listener)
	{

	}

	@Override
	public int getCount()
	{
		int count = 0;
		if (items != null)
		{
			count = items.size();
		}
		return count;
	}

	@Override
	public Object getItem(int index)
	{
		// Negative or past-the-end indexes, or a list not created yet, yield null instead of
		// throwing.
		if (index >= 0)
		{
			if (items != null && index < items.size())
			{
				return items.get(index);
			}
		}
		return null;
	}

	public Widget createAppView(Activity activity, int index, int x, int y, int width, int height,
			Widget convertView, ComponentContainer root)
	{
		Widget realView = null;

		AppItem appItem = (AppItem) getItem(index);
		if (appItem != null)
		{
			// A new view is built on every call; convertView is not reused.
			realView = new AppFuncScreenView(activity, 1, x, y, width, height);
			((AppFuncScreenView) realView).setAppInfo(appItem);
			((AppFuncScreenView) realView).setParent(root);
		}
		return realView;
	}

	@Override
	public Widget createView(int index, int x, int y, int width, int height, Widget convertView,
			ComponentContainer root)
	{
		return null;
	}

	@Override
	public void refresh()
	{
		if (items != null)
		{
			for (int i = 0; i < items.size(); i++)
			{
				((AppItem) items.get(i)).recycleIcon();
			}
			items.clear();
		}
		// A fresh empty list replaces the old one before the message is sent and is passed as its
		// last argument, so entries with recycled icons are no longer returned.
		items = new ArrayList();
		GoLauncher.sendMessage(this, 1000, 2107, -1, null, items);
	}

	public void notifyItemUpdate(AppItem item)
	{
		GoLauncher.postMessage(this, 1000, 2108, item.appId, item, null);
	}

	@Override
	public boolean moveItem(int from, int to)
	{
		return false;
	}

	@Override
	public void release()
	{

	}
}

/*
 * Contract shared by the list models: item count, lookup by index, per-index widget creation with
 * an optional convertView to reuse, and one change listener.
 */
package com.evrotia.ggheart.apps.desks.appfunc.model;

import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.Widget;

/**
 * 应用程序相关的model
 * 
 */
public interface AppModel
{
	public int getCount();

	public Object getItem(int index);

	public Widget createView(int index, int x, int y, int width, int height,
			Widget convertView, ComponentContainer root);

	public void setListener(AppFuncListener listener);
}

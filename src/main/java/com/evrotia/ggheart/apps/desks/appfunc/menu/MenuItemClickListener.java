/*
 * A callback that receives the position of a clicked menu entry.
 */
package com.evrotia.ggheart.apps.desks.appfunc.menu;

public interface MenuItemClickListener {
	public void onItemClick(int position);
}

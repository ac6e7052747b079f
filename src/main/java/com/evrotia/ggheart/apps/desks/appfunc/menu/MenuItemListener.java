/*
 * Callback that receives the position of a selected horizontal-menu item.
 */
package com.evrotia.ggheart.apps.desks.appfunc.menu;

public interface MenuItemListener {

	public void onItemSelected(int pos);
}

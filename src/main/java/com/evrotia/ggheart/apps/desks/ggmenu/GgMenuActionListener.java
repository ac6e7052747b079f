/*
 * Callback that receives the int id of a selected menu action.
 */
package com.evrotia.ggheart.apps.desks.ggmenu;

public interface GgMenuActionListener {

	public void onActionSelected(int id);

}

/*
 * Callback that GgMenuController.onItemClick invokes with the clicked item's id.
 */
package com.evrotia.ggheart.apps.desks.ggmenu;

public interface GgMenuItemListener {
	public void onItemSelected(int id);
}

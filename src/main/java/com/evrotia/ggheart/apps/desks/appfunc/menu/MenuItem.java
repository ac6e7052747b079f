/*
 * Menu entry that pairs an action code (extra) with a text string resource.
 */
package com.evrotia.ggheart.apps.desks.appfunc.menu;

public class MenuItem extends MenuItem3 {

	public MenuItem(int extra, int resId) {
		super();
		this.extra = extra;
		this.textResId = resId;
	}
}

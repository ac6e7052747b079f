/*
 * One AddItemTab entry: the type code onClick switches on, its title and its icon resource.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

class TabItem {
	final AddItemTab owner;
	
	TabItem(AddItemTab owner) {
		this.owner = owner;
	}
	
	int type;
	String title;
	int iconRes;
}

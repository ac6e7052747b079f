/*
 * Handles the positive button of the dock's clear-recent dialog. It refreshes the recent-app
 * manager, then removes the dock's clear button.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.content.DialogInterface;

import com.evrotia.ggheart.data.DataManager;

class ClearRecentListener implements DialogInterface.OnClickListener {
	final RecentDockItem	owner;

	ClearRecentListener(RecentDockItem recentDockItem) {
		owner = recentDockItem;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DataManager.getInstance().getRecentAppManager().refresh();
		// Removing the button hides the clear action; RecentDockItem.onShow adds it back the next
		// time the dock is shown.
		owner.removeComponent(owner.recentView);
	}
}

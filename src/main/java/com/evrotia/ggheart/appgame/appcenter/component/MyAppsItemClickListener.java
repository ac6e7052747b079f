/*
 * Routes a row tap by the owner's display mode: normal mode shows details for the position, and
 * edit mode passes the position and the row's AppViewHolder tag to bindItem.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.view.View;
import android.widget.AdapterView;

class MyAppsItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final MyAppsView owner;

	MyAppsItemClickListener(MyAppsView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (owner.displayMode == MyAppsView.MODE_NORMAL) {
			owner.showAppDetails(position);
		} else if (owner.displayMode == MyAppsView.MODE_EDIT) {
			owner.bindItem(position, (AppViewHolder) view.getTag());
		}
	}

}

/*
 * Posts event 13015 under code 26001, with no package or extra data, on each click of its view.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.view.View;

class AppsManageStatClickListener implements View.OnClickListener {
	final AppsManageView owner;
	
	AppsManageStatClickListener(AppsManageView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		AppsManagementActivity.postEvent(this, 26001, 13015, 0, null, null);
	}
}

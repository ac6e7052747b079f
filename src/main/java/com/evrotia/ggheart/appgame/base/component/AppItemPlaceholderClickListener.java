/*
 * Holds the activity but has an empty onClick, so a view given this listener reacts to clicks with
 * no action.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

class AppItemPlaceholderClickListener implements View.OnClickListener {
	final AppItemInfoAcvitity activity;

	AppItemPlaceholderClickListener(AppItemInfoAcvitity acti) {
		this.activity = acti;
	}

	@Override
	public void onClick(View v) {

	}
}

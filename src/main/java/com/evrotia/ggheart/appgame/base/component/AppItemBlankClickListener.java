/*
 * Holds the activity but has an empty onClick, so a view given this listener takes clicks without
 * effect.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

class AppItemBlankClickListener implements View.OnClickListener {
	final AppItemInfoAcvitity activity;

	AppItemBlankClickListener(AppItemInfoAcvitity acti) {
		this.activity = acti;
	}

	@Override
	public void onClick(View v) {

	}
}

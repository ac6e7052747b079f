/*
 * Finishes the owning activity when the view is clicked.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

/**
 * 关闭页面
 */
class AppItemCloseClickListener implements View.OnClickListener {
	final AppItemInfoAcvitity activity;

	AppItemCloseClickListener(AppItemInfoAcvitity acti) {
		this.activity = acti;
	}

	@Override
	public void onClick(View v) {
		activity.finish();

	}
}

/*
 * Opens the app named by the item's display name through AppItemInfoAcvitity.openApp when the view
 * is clicked; the item is fixed when the listener is built.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailBean;

class AppItemFavoriteClickListener implements View.OnClickListener {
	final AppItemInfoAcvitity activity;
	final ItemDetailBean appItem;

	AppItemFavoriteClickListener(AppItemInfoAcvitity acti, ItemDetailBean p_appItem) {
		this.activity = acti;
		this.appItem = p_appItem;
	}

	@Override
	public void onClick(View v) {
		// 打开app.
		AppItemInfoAcvitity.openApp(this.activity, appItem.getDisplayName());
	}
}

/*
 * On click, asks the activity's static uninstallApp to remove the app named by the item's display
 * name; the item is fixed when the listener is built.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailBean;

class AppItemCancelClickListener implements View.OnClickListener {
	final AppItemInfoAcvitity activity;
	final ItemDetailBean appItem;

	AppItemCancelClickListener(AppItemInfoAcvitity acti, ItemDetailBean p_appItem) {
		this.activity = acti;
		this.appItem = p_appItem;
	}

	@Override
	public void onClick(View v) {
		// 卸载app.
		AppItemInfoAcvitity.uninstallApp(activity, appItem.getDisplayName());
	}
}

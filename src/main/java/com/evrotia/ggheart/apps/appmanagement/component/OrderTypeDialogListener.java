/*
 * Always saves the chosen sort order. Only when it differs from the current order does it refresh
 * the apps list, record the new order and update the sort icon.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.DialogInterface;

class OrderTypeDialogListener implements android.content.DialogInterface.OnClickListener {
	final AppsManageView view;

	OrderTypeDialogListener(AppsManageView view) {
		this.view = view;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		view.preferences.edit().putInt("orderType", which).commit();

		if (view.sortOrderType != which) {
			view.refreshMyApps();
			view.sortOrderType = which;
			view.updateSortIcon();
		}
	}
}

/*
 * Passes each item action, with its package name and action code unchanged, to the update
 * container of the activity reached through the handler.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

class AppsNoUpdateItemListener implements ItemActionListener {
	final AppsManagementActivityHandler handler;

	AppsNoUpdateItemListener(AppsManagementActivityHandler handler2) {
		this.handler = handler2;
	}

	@Override
	public void onItemAction(String packageName, int action) {
		handler.activity.manageView.getUpdateContainer().updatePackage(packageName, action);
	}
}

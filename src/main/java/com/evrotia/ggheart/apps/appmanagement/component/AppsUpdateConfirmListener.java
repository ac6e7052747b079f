/*
 * Runs when the user confirms the update: it moves the container to state 3, then asks the
 * activity's app manager to start downloading, passing the container's context and the container
 * itself.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.DialogInterface;

import com.evrotia.ggheart.apps.appmanagement.data.AppManagementDialog;

/**
 * 确认更新监听器
 */
class AppsUpdateConfirmListener implements DialogInterface.OnClickListener {

	final AppsUpdateViewContainer container;

	AppsUpdateConfirmListener(AppsUpdateViewContainer appsUpdateViewContainer) {
		this.container = appsUpdateViewContainer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		container.setState(3);
		AppManagementDialog appManager = AppsManagementActivity
				.getAppManager();
		appManager.download(container.getContext(), container);
	}
}

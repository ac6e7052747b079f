/*
 * A dialog button listener whose click does nothing; it keeps a reference to an update container
 * but never uses it.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.DialogInterface;

/**
 * 什么都不做的Dialog点击监听器
 */
class NoOpDialogClickListener implements DialogInterface.OnClickListener {

	final AppsUpdateViewContainer container;

	NoOpDialogClickListener(AppsUpdateViewContainer appsUpdateViewContainer) {
		this.container = appsUpdateViewContainer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}

package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.DialogInterface;

/**
 * The root alert was acknowledged: it is not shown again.
 */
class ContentScrollListener implements DialogInterface.OnClickListener {
	final AppsUninstallView view;

	ContentScrollListener(AppsUninstallView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		view.markDialogShown();
		dialog.dismiss();
	}
}

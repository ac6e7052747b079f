package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.DialogInterface;

/**
 * The root alert was dismissed; it shows again next time.
 */
class ContentResponseListener implements DialogInterface.OnClickListener {
	final AppsUninstallView view;

	ContentResponseListener(AppsUninstallView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

package com.evrotia.ggheart.apps.appmanagement.component;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import go.launcher.theme.KissMe.R;

/**
 * The uninstall list's selection changed: what is 0 (none), 1 (some) or 2 (all checked), arg1 the
 * count. The title, the select icon and the uninstall button follow it.
 */
class UninstallHandler extends Handler {
	final AppsUninstallContainer container;

	UninstallHandler(AppsUninstallContainer container) {
		this.container = container;
	}

	@Override
	public void handleMessage(Message msg) {
		if (container.context == null || msg.what < 0 || msg.what > 2) {
			return;
		}
		container.setSelectState(msg.what);
		boolean any = msg.what != 0;
		container.titleText.setText(any ? String.format(container.selectedResultText, msg.arg1)
				: container.context.getString(R.string.select_group_applications));
		container.uninstallButton.setTextColor(Color.parseColor(any ? "#FF0000" : "#7B7B7B"));
		container.uninstallButton.setEnabled(any);
	}
}

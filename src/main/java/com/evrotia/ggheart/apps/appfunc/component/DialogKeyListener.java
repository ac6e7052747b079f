/*
 * Key listener attached to RecentAppsPanel's confirm dialog. It closes the dialog on key code 3.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
	final RecentAppsPanel	owner;

	DialogKeyListener(RecentAppsPanel recentAppsPanel) {
		owner = recentAppsPanel;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning false leaves the key unconsumed, so the dialog and system still process it
		// after the dismiss.
		if (keyCode == 3)
			owner.confirmDialog.dismiss();
		return false;
	}
}

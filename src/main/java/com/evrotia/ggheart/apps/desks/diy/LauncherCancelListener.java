/*
 * Dialog button handler that only clears the launcher's dialog-showing flag, whichever button it
 * is attached to.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.DialogInterface;

class LauncherCancelListener implements DialogInterface.OnClickListener {
	final GoLauncher launcher;

	LauncherCancelListener(GoLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		launcher.setDialogShowing(false);
	}
}

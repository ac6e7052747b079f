/*
 * Dialog click handler that calls GoGuideActivity.openPackage with a fixed package name, whichever
 * button is pressed.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.DialogInterface;

final class OpenGoLauncherClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		GoGuideActivity.openPackage("com.sytadex.go.launker");
	}
}

/*
 * Dialog click listener that opens a fixed APK download address in a browser through
 * PackageUtils.gotoBrowser, whichever button was pressed.
 */
package com.go.util;

import android.content.Context;
import android.content.DialogInterface;

final class LauncherDownloadListener implements DialogInterface.OnClickListener {
	final Context context;

	LauncherDownloadListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PackageUtils.gotoBrowser(context, "https://203.0.113.10/soft/3GHeart/golauncher/pad/GO_Launcher_HD.apk");
	}
}

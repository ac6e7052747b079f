/*
 * Tries to open a market search for one package when the dialog button is pressed. If that fails,
 * it opens a download address in the browser instead.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.content.Context;
import android.content.DialogInterface;

import com.go.util.PackageUtils;

/**
 * golocker安装
 *
 */
final class GoLockerInstallListener implements
		DialogInterface.OnClickListener {
	final Context context;

	GoLockerInstallListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is cancelled only on the browser fallback path.
		if (!PackageUtils.gotoMarket(context,
				"market://search?q=pname:com.evrotia.goscreenlock")) {
			PackageUtils.gotoBrowser(context,
					"https://203.0.113.10/soft/golocker/GOLocker.apk");
			dialog.cancel();
		}
	}
}

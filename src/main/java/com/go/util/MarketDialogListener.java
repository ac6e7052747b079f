package com.go.util;

import android.content.Context;
import android.content.DialogInterface;

final class MarketDialogListener implements DialogInterface.OnClickListener {
	final Context context;

	MarketDialogListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Fall back to a direct download when the market cannot be opened
		if (!PackageUtils.gotoMarket(context, "market://search?q=pname:com.evrotia.goscreenlock")) {
			PackageUtils.gotoBrowser(context, "https://203.0.113.10/soft/golocker/GOLocker.apk");
		}
	}
}

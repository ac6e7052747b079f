/*
 * View click handler with the same store-then-browser fallback as the dialog listener, taking its
 * context from the owning ThemeManageView rather than from a context field.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.view.View;

import com.go.util.PackageUtils;

/**
 * GoLocker安装点击事件
 * 
 */
class GoLockerInstallListener implements View.OnClickListener {

	final ThemeManageView owner;

	GoLockerInstallListener(ThemeManageView view) {
		owner = view;
	}

	@Override
	public void onClick(View v) {
		boolean result = PackageUtils
				.gotoMarket(owner.getContext(),
						"market://search?q=pname:com.evrotia.goscreenlock");
		// Only a false result from gotoMarket triggers the browser fallback.
		if (!result) {
			PackageUtils.gotoBrowser(owner.getContext(),
					"https://203.0.113.10/soft/golocker/GOLocker.apk");
		}
	}

}

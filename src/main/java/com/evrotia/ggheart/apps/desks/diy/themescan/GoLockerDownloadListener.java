/*
 * Dialog button handler that tries to open an app-store search for one fixed package and, when
 * that fails, opens a fixed download link in the browser instead; the button index is ignored.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.content.DialogInterface;

import com.go.util.PackageUtils;

// 提示用户安装GoLocker
class GoLockerDownloadListener implements DialogInterface.OnClickListener {
    final ThemeListView owner;

    GoLockerDownloadListener(ThemeListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean result = PackageUtils.gotoMarket(owner.mContext,
                "market://search?q=pname:com.evrotia.goscreenlock");
        if (!result) {
            PackageUtils
                    .gotoBrowser(owner.mContext, "https://203.0.113.10/soft/golocker/GOLocker.apk");
        }
    }

}

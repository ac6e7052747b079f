/*
 * Click handler that acts on two fixed package names: the widget package sends a launcher message
 * with fixed codes, and the other package starts a store download through StoreDownloader.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.view.View;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;

// GO插件和GO锁屏去Store下载
class ThemeStoreLinkListener implements View.OnClickListener {
    final String packageName;
    
    final ThemeScanDialogAdapter owner;
    
    ThemeStoreLinkListener(ThemeScanDialogAdapter adapter, String pkg) {
        owner = adapter;
        packageName = pkg;
    }

    @Override
    public void onClick(View v) {
        // Null or blank names, and any name other than the two, do nothing; the comparisons use
        // the trimmed name.
        if (packageName != null && !packageName.trim().equals("")) {
            if (packageName.trim().equals("com.sytadex.go.launcherex.gowidget")) {
                // go widget
                GoLauncher.sendMessage(this, 24000,
                        10029, 0, null, null);
            } else if (packageName.trim().equals("com.evrotia.goscreenlock")) {
                // go locker
                StoreDownloader.download(owner.context, packageName);
            }
        }
    }
}

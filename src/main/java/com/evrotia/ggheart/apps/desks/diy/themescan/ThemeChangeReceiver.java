/*
 * Broadcast receiver that refreshes the owning activity's theme view when featured themes change
 * or theme packages change, and clears the theme list cache first for theme packages. When the
 * view is missing or the activity is paused, it sets a static flag on the activity instead of
 * refreshing.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听主题安装、卸载及精选主题变化
 */
class ThemeChangeReceiver extends BroadcastReceiver {
    final ThemeManageActivity owner;

    ThemeChangeReceiver(ThemeManageActivity themeManageActivity) {
        owner = themeManageActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getDataString();
        if ("android.intent.action.FEATURED_THEME_CHANGED".equals(intent.getAction())) {
            if (owner.themeManageView != null) {
                owner.themeManageView.refresh(-1, -1);
            }
        } else if (packageName.contains("com.sytadex.go.launcherex.theme")
                || packageName.contains("com.evrotia.goscreenlock.theme")) {
            // Branch order matters: the second theme prefix also contains the bare package string
            // tested in the last branch, so theme packages must be matched here before that check.
            ThemeListCache.getInstance(context).reset();
            if (owner.themeManageView == null || owner.isPaused) {
                ThemeManageActivity.sendToGolockAction = true;
            } else {
                owner.themeManageView.refresh(-1, -1);
            }
        } else if (packageName.contains("com.evrotia.goscreenlock")) {
            // For the bare package, the view is refreshed only when it exists and is in mode 3.
            if (owner.themeManageView != null && owner.themeManageView.getMode() == 3) {
                owner.themeManageView.refresh(2, -1);
            }
        }
    }
}

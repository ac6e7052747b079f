/*
 * Switches the launcher window between full screen and a visible status bar. It sends the new desk
 * size to other components as message 120 and can save the choice. The stored flag autoStatusBar
 * is the inverse of full screen, which is why isFullScreenEnabled and updateFullScreenSetting both
 * negate it. applyFullScreenDefault reads that setting and applies it again. The status bar height
 * comes from an integer resource in dip and is converted to pixels when an instance is built.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.graphics.Rect;
import android.os.Bundle;

import com.go.util.device.ActivityUtils;
import com.go.util.window.WindowControl;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.info.ThemeInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

public class FullScreenController {
    public static final int STATUS_BAR_HEIGHT = GOLauncherApp.getAppContext().getResources().getInteger(R.integer.status_bar_height);
    /**
     * Starts as the raw resource value and is overwritten in pixels by every constructor call;
     * being static, it is shared by all instances.
     */
    private static int statusBarHeight = STATUS_BAR_HEIGHT;
    private boolean initialized = false;

    public FullScreenController() {
        statusBarHeight = ActivityUtils.dipToPx(STATUS_BAR_HEIGHT);
    }

    public void setFullScreenWithTransition(boolean fullscreen, boolean updateSetting) {
        WindowControl.setFullScreen(GoLauncher.getLauncher(), fullscreen);
        Rect deskRect = WindowControl.getDisplayRect(GoLauncher.getLauncher());
        if (!fullscreen) {
            // With the status bar shown, its height in pixels is taken off the bottom; for
            // example, if dipToPx gives 50, a 1280-high display rect reports 1230.
            deskRect.bottom -= ActivityUtils.dipToPx(STATUS_BAR_HEIGHT);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("full_screen_width", deskRect.width());
        bundle.putInt("full_screen_height", deskRect.height());
        // The first argument is 1 for full screen and 0 otherwise; the bundle carries the
        // resulting width and height.
        GoLauncher.sendMessage(this, 120, fullscreen ? 1 : 0, bundle, null);
        if (updateSetting) {
            updateFullScreenSetting(fullscreen);
        }
    }

    public void setFullScreen(boolean fullScreen) {
        setFullScreenWithTransition(fullScreen, true);
    }

    public boolean isFullScreen() {
        return WindowControl.isFullScreen(GoLauncher.getLauncher());
    }

    public void applyFullScreenDefault() {
        setFullScreen(isFullScreenEnabled());
        if (!this.initialized) {
            this.initialized = true;
        }
    }

    public static boolean isFullScreenEnabled() {
        return !GOLauncherApp.getSettingsManager().getSettingInfo().autoStatusBar;
    }

    private synchronized void updateFullScreenSetting(boolean fullscreen) {
        DataManager2 dataManager = GOLauncherApp.getSettingsManager();
        ThemeInfo settings = dataManager.getSettingInfo();
        // autoStatusBar equal to fullscreen means the stored value disagrees with the new state,
        // so it is flipped and saved only then.
        if (settings.autoStatusBar == fullscreen) {
            settings.autoStatusBar = !fullscreen;
            dataManager.setSettingInfo(settings);
        }
    }

    public static int getStatusBarHeight() {
        return statusBarHeight;
    }
}

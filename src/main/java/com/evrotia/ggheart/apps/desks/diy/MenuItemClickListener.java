/*
 * Maps menu item ids to launcher actions using DiyManager's context: starting activities, sending
 * GoLauncher broadcasts or calling DiyManager helpers. Items 100, 101, 107 and 109 first check the
 * desktop lock flag in the screen indicator settings, and while it is set they show an unlock
 * toast instead of acting. Item 119 clears that flag and points the menu entry back to id 118, the
 * opposite of UnlockConfirmListener, which sets the flag. Ids without a case are ignored.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.go.util.PackageUtils;
import com.go.util.orientation.OrientationUtils;
import com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.ggheart.appgame.gamecenter.component.GameCenterActivity;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.CellUtils;
import com.evrotia.ggheart.apps.desks.diy.messagecenter.MessageCenterActivity;
import com.evrotia.ggheart.apps.desks.diy.themescan.ThemeManageActivity;
import com.evrotia.ggheart.apps.desks.ggmenu.GgMenuDrawables;
import com.evrotia.ggheart.apps.desks.ggmenu.GgMenuItemListener;
import com.evrotia.ggheart.apps.desks.settings.MoreMainSetting;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStore;
import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.data.LauncherDataCenter;
import com.evrotia.ggheart.data.info.ScreenIndicatorSettings;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.data.theme.bean.DeskThemeBean;
import com.evrotia.ggheart.data.theme.bean.ThemeBean;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

class MenuItemClickListener
    implements GgMenuItemListener
{

    final DiyManager owner;

    MenuItemClickListener(DiyManager owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int itemId)
    {
        switch(itemId)
        {
        // Sends broadcast 10011 to 1000 with no extra; cases 101, 107 and 109 send the same code
        // with the string extra wallpaper, effects or gowidgets.
        case 100:
            if(GOLauncherApp.getSettingsManager().getStyleInfo().mLockVal)
                ScreenLockNotifier.showScreenUnlockToast(owner.context);
            else
                GoLauncher.broadcast(this, 1000, 10011, 1, null, null);
            break;

        case 101:
            if(GOLauncherApp.getSettingsManager().getStyleInfo().mLockVal)
                ScreenLockNotifier.showScreenUnlockToast(owner.context);
            else
                GoLauncher.broadcast(this, 1000, 10011, 1, "wallpaper", null);
            break;

        // Cases 102 and 108 open ThemeManageActivity in the same way and differ only in the
        // entrance extra, which is 2 here and 3 there.
        case 102:
        {
            Intent themeIntent = new Intent();
            themeIntent.putExtra("entrance", 2);
            themeIntent.setClass(owner.context, ThemeManageActivity.class);
            owner.context.startActivity(themeIntent);
            break;
        }

        case 103:
        {
            Intent storeIntent = new Intent();
            storeIntent.setClass(owner.context, GoStore.class);
            storeIntent.putExtra("appId", 2);
            owner.context.startActivity(storeIntent);
            AppIdRouter.routeAppId((byte)1, owner.context);
            break;
        }

        case 104:
            // The sender passed here is Integer 0, not this listener.
            GoLauncher.broadcast(Integer.valueOf(0), 1000, 2010, 0, null, null);
            break;

        case 105:
            owner.checkActivityIntent(new Intent(owner.context, MoreMainSetting.class), null);
            break;

        case 106:
        {
            Intent settingsIntent = new Intent("android.settings.SETTINGS");
            settingsIntent.setFlags(0x10200000);
            // Only a false result from checkActivityIntent leads to the second attempt below.
            boolean started = owner.checkActivityIntent(settingsIntent, null);
            if(!started)
            {
                // Fall back to launching the system settings app directly
                Intent settingsAppIntent = owner.context.getPackageManager().getLaunchIntentForPackage("com.android.settings");
                owner.checkActivityIntent(settingsAppIntent, null);
            }
            break;
        }

        case 107:
            if(GOLauncherApp.getSettingsManager().getStyleInfo().mLockVal)
                ScreenLockNotifier.showScreenUnlockToast(owner.context);
            else
                GoLauncher.broadcast(this, 1000, 10011, 1, "effects", null);
            break;

        case 108:
        {
            Intent themeIntent = new Intent();
            themeIntent.putExtra("entrance", 3);
            themeIntent.setClass(owner.context, ThemeManageActivity.class);
            owner.context.startActivity(themeIntent);
            break;
        }

        case 109:
            if(GOLauncherApp.getSettingsManager().getStyleInfo().mLockVal)
                ScreenLockNotifier.showScreenUnlockToast(owner.context);
            else
                GoLauncher.broadcast(this, 1000, 10011, 1, "gowidgets", null);
            break;

        case 110:
            owner.openSearch();
            break;

        case 111:
            owner.openSearchPage(owner.context);
            break;

        case 112:
            // Passes this app's own package name to the store downloader.
            StoreDownloader.download(owner.context, owner.context.getPackageName());
            break;

        case 113:
            // 200 is the what that DiyHandler treats as show-frame, and 27000 is the id
            // FrameFactory maps to ShareDialog.
            GoLauncher.broadcast(this, GoLauncher.ID, 200, 27000, null, null);
            break;

        case 114:
            PackageUtils.openPrimary(owner.context, ThemeManager.THEME_PACKAGE_NAME);
            break;

        case 115:
            CellUtils.openCellSettings(owner.context);
            break;

        case 116:
            owner.refreshSimpleMode(true);
            break;

        case 117:
            // Any exception from locking the orientation is logged and otherwise ignored.
            try
            {
                OrientationUtils.lockPortrait(owner.context);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            break;

        case 118:
            owner.toggleLockScreen();
            break;

        case 119:
        {
            // The flag is cleared and saved before broadcast 1031 and the notification, mirroring
            // the 1030 path in UnlockConfirmListener.
            ScreenIndicatorSettings styleInfo = GOLauncherApp.getSettingsManager().getStyleInfo();
            styleInfo.mLockVal = false;
            GOLauncherApp.getSettingsManager().setStyleInfo(styleInfo);
            GoLauncher.broadcastDefault(this, 1031, -1, null, null);
            ScreenLockNotifier.showNotificationUnlock(owner.context);
            // Switch the menu item back to "lock desktop"
            ThemeManager themeManager = ThemeManager.getInstance(owner.context);
            ThemeDrawableLoader drawableLoader = ThemeDrawableLoader.getInstance(owner.context);
            String themePackage = LauncherDataCenter.getInstance(owner.context).getThemeSettings().getCurrentThemePackage();
            DeskThemeBean deskTheme = (DeskThemeBean) themeManager.getThemeBean(ThemeBean.THEMEBEAN_TYPE_DESK);
            // When no desk theme bean exists, the drawable is requested with a null menu bean.
            Drawable drawable = GgMenuDrawables.getItemDrawable(deskTheme != null ? deskTheme.mDeskMenuBean : null, 118, owner.context, drawableLoader, themePackage);
            String title = owner.context.getString(R.string.menuitem_lockdesktop_lock);
            // Passes old id 119 and new id 118 to updateItem with the lock drawable and title;
            // case 118 calls toggleLockScreen.
            owner.ggMenu.updateItem(119, 118, drawable, title);
            break;
        }

        case 120:
            owner.checkActivityIntent(new Intent(owner.context, MessageCenterActivity.class), null);
            break;

        case 121:
            PackageUtils.openAppMarket(owner.context);
            break;

        case 122:
            PackageUtils.openAppSettings(owner.context);
            break;

        case 130:
            // Cases 130 and 131 record entrance 8 through different statistics managers, then
            // launch their activity with 7.
            AppStatisticsManager.getInstance().recordEntrance(owner.context, 8);
            AppsManagementActivity.launch(owner.context, 7);
            break;

        case 131:
            StatisticsRecorder.getInstance().recordEntrance(owner.context, 8);
            GameCenterActivity.launch(owner.context, 7);
            break;

        default:
            break;
        }
    }
}

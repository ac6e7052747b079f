/*
 * Checks whether the stored per-theme settings for one theme package still point at that package,
 * and rewrites those that do not. needsUpdate must run first: it evaluates eight checks and stores
 * the results in fields that applyPendingChanges then reads. The checks cover slots 1 to 4 in
 * ThemeSlotStore, app-function string settings 15 and 5, the theme style name and the dock flags.
 * Each apply step writes the theme's own value back; only when the package is the current theme
 * does it also broadcast the same action with a per-setting type code.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.content.Context;
import android.content.Intent;

import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.info.AppFeatureFlags;
import com.evrotia.ggheart.data.info.ThemeSlotStore;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.launcher.GOLauncherApp;

/**
 * 更新主题状态助手，主要把不正确的项目值校正过来
 */
public class ThemeStateUpdater {
    /**
     * Results of the last needsUpdate; all false until it runs, so applyPendingChanges on its own
     * writes nothing.
     */
    private boolean needDock, needDefaultStyle;
    private boolean needKey1, needKey2, needKey3, needKey4, needKey5, needKey15;
    private DataManager2 themeManager;
    private ThemeSlotStore infoProvider;
    private String themePackage;
    private Context context;
    /**
     * Captured once in the constructor; a theme switch after construction is not seen by the apply
     * steps.
     */
    private String currentTheme;

    public ThemeStateUpdater(Context context, String themePackage) {
        this.context = context;
        this.themePackage = themePackage;
        themeManager = GOLauncherApp.getSettingsManager();
        infoProvider = themeManager.getIconInfo2();
        currentTheme = ThemeManager.getInstance(context).getCurrentThemePackage();
    }

    /**
     * Every check runs even after one returns true, because each flag is needed later by
     * applyPendingChanges.
     */
    public boolean needsUpdate() {
        needKey1 = checkKey1();
        needDefaultStyle = checkDefaultStyle();
        needKey2 = checkKey2();
        needKey3 = checkKey3();
        needKey4 = checkKey4();
        needKey15 = checkKey15();
        needDock = checkDock();
        needKey5 = checkKey5();

        return needKey1 || needDefaultStyle || needKey2 || needKey3 || needKey4 || needKey15
                || needDock || needKey5;
    }

    /**
     * A missing style name is accepted. The default style package paired with the name
     * defaultstyle is also accepted. Any other name that differs from the package needs an update.
     */
    private boolean checkDefaultStyle() {
        String themeStyle = themeManager.getThemeStyleName(themePackage);
        if (ThemeManager.DEFAULT_STYLE.equals(themePackage)
                && "defaultstyle".equals(themeStyle)) {
            return false;
        }
        return !(themeStyle == null || themePackage.equals(themeStyle));
    }

    private boolean checkKey4() {
        String themeName = infoProvider.loadSlot(themePackage, 4);
        return !(themeName == null || themePackage.equals(themeName));
    }

    private boolean checkKey3() {
        String themeName = infoProvider.loadSlot(themePackage, 3);
        // Slot 3 also accepts the default style value, besides null or the package itself.
        return !(themeName == null || themePackage.equals(themeName) || ThemeManager.DEFAULT_STYLE
                .equals(themeName));
    }

    private boolean checkKey2() {
        // Returns true only when slot 2 holds a value other than the package.
        String themeName = infoProvider.loadSlot(themePackage, 2);
        if (themeName == null || themePackage.equals(themeName)) {
            needKey2 = true;
            return false;
        }
        return true;
    }

    private boolean checkKey1() {
        String themeName = infoProvider.loadSlot(themePackage, 1);
        return !(themeName == null || themePackage.equals(themeName));
    }

    private boolean checkKey15() {
        String themeValue =
                themeManager.getAppFuncManager().getStringSetting(themePackage, 15, null);
        return !(themeValue == null || themePackage.equals(themeValue));
    }

    private boolean checkKey5() {
        String themeVal = themeManager.getAppFuncManager().getStringSetting(themePackage, 5, null);
        // Setting 5 is expected to be 3; a stored value that is not an integer makes parseInt
        // throw NumberFormatException out of needsUpdate.
        return !(themeVal == null || 3 == Integer.parseInt(themeVal));
    }

    private boolean checkDock() {
        // A disabled dock always needs an update. With the dock enabled and both the dock and
        // folder packages null, nothing is needed. Otherwise the dock package must equal the
        // theme, so a null dock package with a non-null folder package needs an update.
        AppFeatureFlags flag = themeManager
                .findOrCreateThemeStyle(themePackage);
        if (!flag.dockEnabled) {
            return true;
        }
        if (flag.dockPackage == null && flag.folderPackage == null) {
            return false;
        }
        return !themePackage.equals(flag.dockPackage);
    }

    /**
     * needDefaultStyle is carried out by applyFolder, which rewrites the theme style name to the
     * package.
     */
    public void applyPendingChanges() {
        if (needKey1)
            applyKey1();
        if (needKey15)
            applyKey15();
        if (needDefaultStyle)
            applyFolder();
        if (needKey2)
            applyKey2();
        if (needKey3)
            applyKey3();
        if (needKey4)
            applyKey4();
        if (needDock)
            applyDock();
        if (needKey5)
            applyKey5();
    }

    private void applyKey15() {
        themeManager.getAppFuncManager().putStringSetting(themePackage, 15,
                themePackage);
        // The broadcast goes out only for the current theme, so other themes are corrected without
        // notice.
        if (themePackage.equals(currentTheme)) {
            Intent intentKey15 = new Intent(
                    "com.sytadex.go.launcherex.kim.MyThemes.mythemeaction");
            intentKey15
                    .putExtra("type", 4001);
            context.sendBroadcast(intentKey15);
        }
    }

    /**
     * Writes the expected value 3 as text, matching what checkKey5 parses.
     */
    private void applyKey5() {
        themeManager.getAppFuncManager().putStringSetting(themePackage, 5,
                String.valueOf(3));
        if (themePackage.equals(currentTheme)) {
            Intent intentApplyGrid = new Intent(
                    "com.sytadex.go.launcherex.kim.MyThemes.mythemeaction");
            intentApplyGrid
                    .putExtra("type", 6);
            context.sendBroadcast(intentApplyGrid);
        }
    }

    private void applyKey4() {
        // Besides slot 4, setting 16 is also set to the package, though no check here reads it.
        infoProvider.saveSlot(themePackage, 4, themePackage);
        themeManager.getAppFuncManager().putStringSetting(themePackage, 16,
                themePackage);
        if (themePackage.equals(currentTheme)) {
            Intent intentSwitchKey = new Intent(
                    "com.sytadex.go.launcherex.kim.MyThemes.mythemeaction");
            intentSwitchKey
                    .putExtra("type", 1137);
            context.sendBroadcast(intentSwitchKey);
        }
    }

    private void applyKey3() {
        infoProvider.saveSlot(themePackage, 3, themePackage);
        if (themePackage.equals(currentTheme)) {
            Intent intentSearch = new Intent(
                    "com.sytadex.go.launcherex.kim.MyThemes.mythemeaction");
            intentSearch.putExtra("type", 1134);
            context.sendBroadcast(intentSearch);
        }
    }

    private void applyKey2() {
        infoProvider.saveSlot(themePackage, 2, themePackage);
        if (themePackage.equals(currentTheme)) {
            Intent intentFolderKey = new Intent(
                    "com.sytadex.go.launcherex.kim.MyThemes.mythemeaction");
            intentFolderKey.putExtra("type", 1136);
            context.sendBroadcast(intentFolderKey);
        }
    }

    private void applyKey1() {
        infoProvider.saveSlot(themePackage, 1, themePackage);
        if (themePackage.equals(currentTheme)) {
            Intent intentMoreKey = new Intent(
                    "com.sytadex.go.launcherex.kim.MyThemes.mythemeaction");
            intentMoreKey.putExtra("type", 1135);
            context.sendBroadcast(intentMoreKey);
        }
    }

    private void applyDock() {
        themeManager.saveThemeData(themePackage, themePackage,
                "dock");
        if (themePackage.equals(currentTheme)) {
            Intent intentDock = new Intent("com.sytadex.go.launcherex.kim.MyThemes.mythemeaction");
            intentDock.putExtra("type", 3115);
            context.sendBroadcast(intentDock);
        }
    }

    private void applyFolder() {
        themeManager.saveThemeStyle(themePackage, themePackage);
        if (themePackage.equals(currentTheme)) {
            Intent intentOpenFolder = new Intent(
                    "com.sytadex.go.launcherex.kim.MyThemes.mythemeaction");
            intentOpenFolder.putExtra("type", 3112);
            context.sendBroadcast(intentOpenFolder);
        }
    }

}

/*
 * Holds the current desk theme bean and serves theme drawables and resource ids through the shared
 * drawable loader from DataManager. The constructor sets the theme bridge first, then loads the
 * bean, and only then fetches the loader. When no theme is available, or the bridge gives no desk
 * bean, a bean for the default package is used instead. Message 1130 reloads the bean, applies the
 * theme wallpaper and rebroadcasts as 1053 with the same arguments.
 */
package com.evrotia.ggheart.data.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.evrotia.core.frame.Disposable;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.info.ThemeSlotStore;
import com.evrotia.ggheart.data.theme.bean.DeskThemeBean;
import com.evrotia.ggheart.data.theme.bean.ThemeBean;
import com.evrotia.ggheart.data.theme.parser.DeskThemeParser;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.go.util.wallpaper.WallpaperUtils;

import java.util.List;

/**
 * 主题管理器
 *
 */

public class DeskThemeManager implements Disposable {
    private DeskThemeBean deskTheme = null;
    private Context context = null;
    private ThemeManager themeModule = null;
    private ThemeDrawableLoader resourceCache = null;

    public DeskThemeManager(Context context) {
        this.context = context;
        themeModule = GOLauncherApp.getThemeBridge();
        // Must run after themeModule is set, since loading reads it; resourceCache is still null
        // here, so loading must not use it.
        loadDeskTheme();
        resourceCache = DataManager.getInstance().getThemeDrawableLoader();
    }

    @Override
    public void dispose() {
    }

    private void loadDeskTheme() {
        // Cleared first so a failed reload cannot keep the previous theme's bean.
        deskTheme = null;
        if (themeModule.isThemeAvailable()) {
            ThemeBean theme = themeModule.getThemeBean(ThemeBean.THEMEBEAN_TYPE_DESK);
            // The instanceof check rejects a bean of another type, leaving deskTheme null for the
            // fallback below.
            if (theme != null && theme instanceof DeskThemeBean) {
                deskTheme = (DeskThemeBean) theme;
            }
        }
        // After this, deskTheme is never null, so the getters below need no null checks.
        if (deskTheme == null) {
            deskTheme = new DeskThemeBean(ThemeManager.DEFAULT_THEME_PACKAGE);
        }
    }

    public void onMessage(int id, int type, Object object0, List objects) {
        switch (id) {
            // The bean is reloaded before applyWallpaper reads it; type, object0 and objects are
            // passed on unchanged in the 1053 broadcast.
            case 1130: {
                loadDeskTheme();
                applyWallpaper(type);
                GoLauncher.broadcastDefault(this, 1053,
                        type, object0, objects);
            }
                break;
        }
    }

    /**
     * 主题可用
     */
    public boolean isThemeAvailable() {
        return themeModule.isThemeAvailable();
    }

    /**
     * Reports only bridge availability and does not check deskTheme.
     */
    public boolean isThemeLoaded() {
        return isThemeAvailable();
    }

    // 获取书桌主题文件封装类
    public DeskThemeBean getDeskTheme() {
        return deskTheme;
    }

    public DeskThemeBean getThemeBean() {
        return deskTheme;
    }

    /**
     * 当前桌面主题，用来创建与之关联的样式对象
     */
    public DeskThemeBean getCurrentDeskTheme() {
        return deskTheme;
    }

    /**
     * 获取drawable
     *
     * @param name
     */
    public Drawable getDrawable(String name) {
        return resourceCache.getDrawable(name);
    }

    /**
     * 根据资源名获取资源ID
     *
     * @param name
     */
    public int getResourceId(String name) {
        return resourceCache.getResourceId(name);
    }

    /**
     * 获取主题中名为name的Drawable，主题中没有时使用默认资源id对应的Drawable
     *
     * @param name
     * @param defaultResId    默认资源id
     */
    public Drawable getDrawableOrDefault(String name, int defaultResId) {
        // On OutOfMemoryError, memory is released and null is returned, because the default lookup
        // runs only after the theme lookup returns null.
        Drawable resultDrawable = null;
        try {
            // 获取主题的drawable
            resultDrawable = resourceCache.getDrawable(name);

            if (resultDrawable == null) {
                resultDrawable = context.getResources().getDrawable(defaultResId);
            }
        } catch (OutOfMemoryError e) {
            NativeHeapMonitor.releaseMemory();
        }

        return resultDrawable;
    }

    /**
     * 获取主题中defaultFolder文件夹下名字为name的drawable资源，
     * 找不到就使用默认资源id对应的Drawable;
     *
     * @param name
     */
    public Drawable getThemeDrawable(String name, int defaultId, String defaultFolder) {
        Drawable resultDrawable = null;
        try {
            // The folder comes first and the name second, the reverse of this method's parameters.
            resultDrawable = resourceCache.getDrawableInFolder(defaultFolder, name);
            if (resultDrawable == null) {
                resultDrawable = context.getResources().getDrawable(defaultId);
            }
        } catch (OutOfMemoryError e) {
            NativeHeapMonitor.releaseMemory();
        }

        return resultDrawable;
    }

    private void applyWallpaper(int type) {
        DeskThemeBean bean = deskTheme;
        // With no theme available, the fallback package is parsed instead of using the
        // default-package bean held in deskTheme.
        if (!isThemeAvailable()) {
            bean = (DeskThemeBean) new DeskThemeParser().parseTheme(context, ThemeManager.FALLBACK_THEME_PACKAGE, false);
        }

        if (bean != null && bean.mWallpaper != null
                && bean.mWallpaper.text != null) {
            // The wallpaper name is resolved through the shared loader. It is applied only when
            // the id is positive and the theme Resources exist.
            int wallpaperResId = getResourceId(bean.mWallpaper.text);

            Resources res = getThemeResources();
            if (wallpaperResId > 0 && res != null) {
                WallpaperUtils.applyWallpaper(context, res, wallpaperResId);
            }
        }
        // Type 1 also writes the current theme package into all three slots of the settings store.
        if (1 == type) {
            DataManager2 dataManager2 = GOLauncherApp.getSettingsManager();
            if (dataManager2 != null) {
                String themePackage = themeModule.getCurrentThemePackage();
                ThemeSlotStore slots = dataManager2.getIconInfo2();
                slots.setSlotOne(themePackage);
                slots.setSlotTwo(themePackage);
                slots.setSlotThree(themePackage);
            }
        }
    }

    public Resources getThemeResources() {
        return themeModule.getThemeResources();
    }

}
